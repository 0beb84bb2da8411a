/*
 * Binds the views of WXEntryFragment's layout into the fragment's fields and releases them,
 * implementing Unbinder directly rather than extending a base binding. Each field is resolved from
 * source by id with a required, typed lookup that throws when the id is missing or the view has
 * another type, so the layout must contain all thirteen ids. unbind nulls every field set here,
 * after which the fragment's null checks on these views see null.
 */
package com.midara.classroom.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;
import com.midara.classroom.view.PhoneEditText;

public class WXEntryFragment_ViewBinding implements Unbinder {
  private WXEntryFragment target;

  /**
   * source is the inflated root the views are searched in; each description string only feeds the
   * error message of a failed lookup.
   */
  public WXEntryFragment_ViewBinding(WXEntryFragment target, View source) {
    this.target = target;

    target.mBackActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mBackActionBar'", SimpleDraweeView.class);
    target.mWXLoginBtn = Utils.findRequiredViewAsType(source, R.id.wx_login_btn, "field 'mWXLoginBtn'", TextView.class);
    target.mLoginTips = Utils.findRequiredViewAsType(source, R.id.login_tips, "field 'mLoginTips'", TextView.class);
    target.mLoginTitleView = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitleView'", TextView.class);
    target.mGetVerCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_ver_code_btn, "field 'mGetVerCodeBtn'", TextView.class);
    target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'mPhoneEditor'", PhoneEditText.class);
    target.mPassWordLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'mPassWordLoginBtn'", TextView.class);
    target.mUserAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.user_agreement_checkbox, "field 'mUserAgreementCheckbox'", CheckBox.class);
    target.mUserServiceAgreementView = Utils.findRequiredViewAsType(source, R.id.user_service_agreement_view, "field 'mUserServiceAgreementView'", TextView.class);
    target.mUserPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_privacy_agreement_view, "field 'mUserPrivacyAgreementView'", TextView.class);
    target.mUserChildPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_chlid_privacy_agreement_view, "field 'mUserChildPrivacyAgreementView'", TextView.class);
    target.mUserQualiPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_quali_privacy_agreement_view, "field 'mUserQualiPrivacyAgreementView'", TextView.class);
    target.mPhoneFormatErrorView = Utils.findRequiredViewAsType(source, R.id.phone_format_error_view, "field 'mPhoneFormatErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    WXEntryFragment target = this.target;
    // Nulling this.target on the first call makes any second call throw here rather than clear an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackActionBar = null;
    target.mWXLoginBtn = null;
    target.mLoginTips = null;
    target.mLoginTitleView = null;
    target.mGetVerCodeBtn = null;
    target.mPhoneEditor = null;
    target.mPassWordLoginBtn = null;
    target.mUserAgreementCheckbox = null;
    target.mUserServiceAgreementView = null;
    target.mUserPrivacyAgreementView = null;
    target.mUserChildPrivacyAgreementView = null;
    target.mUserQualiPrivacyAgreementView = null;
    target.mPhoneFormatErrorView = null;
  }
}
