/*
 * Connects the fragment's two view fields to views in its inflated layout and clears them again.
 * The constructor looks up each id in source by required type. unbind works once; a second call
 * throws.
 */
package com.midara.classroom.login.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;

public class BindWXFragment_ViewBinding implements Unbinder {
  private BindWXFragment target;

  public BindWXFragment_ViewBinding(BindWXFragment target, View source) {
    this.target = target;

    target.mBackActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mBackActionBar'", SimpleDraweeView.class);
    target.mBindWxBtn = Utils.findRequiredViewAsType(source, R.id.bind_wx_btn, "field 'mBindWxBtn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BindWXFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.mBackActionBar = null;
    target.mBindWxBtn = null;
  }
}
