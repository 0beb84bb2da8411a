/*
 * Binds the new-password screen's views into SettingNewPassWordActivity fields after the parent
 * binding has run, and releases them again on unbind. The constructor looks up each view by id
 * with a required, typed lookup, which throws when the id is absent or the view has another type.
 * unbind nulls the same five fields and then delegates to the parent, so the base fields are
 * released as well.
 */
package com.midara.classroom.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity_ViewBinding;

public class SettingNewPassWordActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private SettingNewPassWordActivity target;

  public SettingNewPassWordActivity_ViewBinding(SettingNewPassWordActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mBackActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mBackActionBar'", SimpleDraweeView.class);
    target.mSettingLoginPasswordTitleView = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mSettingLoginPasswordTitleView'", TextView.class);
    target.mSettingLoginPasswordTipsView = Utils.findRequiredViewAsType(source, R.id.login_tips, "field 'mSettingLoginPasswordTipsView'", TextView.class);
    target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'mPasswordEditor'", EditText.class);
    target.mSettingPasswordCompleteBtn = Utils.findRequiredViewAsType(source, R.id.setting_password_complete_btn, "field 'mSettingPasswordCompleteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingNewPassWordActivity target = this.target;
    // Copying target to a local before nulling the field is what detects a repeated call: the
    // first call clears this.target, so any later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackActionBar = null;
    target.mSettingLoginPasswordTitleView = null;
    target.mSettingLoginPasswordTipsView = null;
    target.mPasswordEditor = null;
    target.mSettingPasswordCompleteBtn = null;

    super.unbind();
  }
}
