package com.midara.classroom.network.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseAppCompatActivity, which binds no view of its own; the screens' bindings extend it.
 */
public class BaseAppCompatActivity_ViewBinding implements Unbinder {

  public BaseAppCompatActivity_ViewBinding(BaseAppCompatActivity target, View source) {
  }

  @Override
  public void unbind() {
  }
}
