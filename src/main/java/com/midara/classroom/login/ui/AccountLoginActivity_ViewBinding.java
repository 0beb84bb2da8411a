/*
 * Sets each view field of AccountLoginActivity from the layout by id when constructed, and clears
 * those fields again in unbind(). The parent binding handles the base activity's own views in both
 * steps, and unbind() may run only once per binding.
 */
package com.midara.classroom.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity_ViewBinding;
import com.midara.classroom.view.PhoneEditText;

/**
 * Binds each AccountLoginActivity field to its view by id; every lookup is both required and typed.
 */
public class AccountLoginActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  /**
   * The activity being bound; it goes null in unbind(), and that null is how a second unbind() is
   * detected.
   */
  private AccountLoginActivity target;

  public AccountLoginActivity_ViewBinding(AccountLoginActivity target, View source) {
    // The parent binds its fields before the fields below are set.
    super(target, source);
    this.target = target;

    // The quoted field description is the name that the lookup's error message shows when the id
    // is missing or holds a different view type.
    target.mBackActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mBackActionBar'", SimpleDraweeView.class);
    target.mLoginTitleView = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitleView'", TextView.class);
    target.mLoginTipsView = Utils.findRequiredViewAsType(source, R.id.login_tips, "field 'mLoginTipsView'", TextView.class);
    target.mPhoneEditor = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'mPhoneEditor'", PhoneEditText.class);
    target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.password_editor, "field 'mPasswordEditor'", EditText.class);
    target.ivPassWordDelete = Utils.findRequiredViewAsType(source, R.id.ivPassWordDelete, "field 'ivPassWordDelete'", ImageView.class);
    target.mPhoneFormatErrorView = Utils.findRequiredViewAsType(source, R.id.phone_format_error_view, "field 'mPhoneFormatErrorView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.check_user_aggreement_layout, "field 'mBottomView'", RelativeLayout.class);
    target.mUserAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.user_agreement_checkbox, "field 'mUserAgreementCheckbox'", CheckBox.class);
    target.mUserServiceAgreementView = Utils.findRequiredViewAsType(source, R.id.user_service_agreement_view, "field 'mUserServiceAgreementView'", TextView.class);
    target.mUserPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_privacy_agreement_view, "field 'mUserPrivacyAgreementView'", TextView.class);
    target.mUserChildPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_chlid_privacy_agreement_view, "field 'mUserChildPrivacyAgreementView'", TextView.class);
    target.mUserQualiPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_quali_privacy_agreement_view, "field 'mUserQualiPrivacyAgreementView'", TextView.class);
    target.mForgetPasswordBtn = Utils.findRequiredViewAsType(source, R.id.forget_password_btn, "field 'mForgetPasswordBtn'", TextView.class);
    target.mCompletePasswordLgoinBtn = Utils.findRequiredViewAsType(source, R.id.complete_account_login_btn, "field 'mCompletePasswordLgoinBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is nulled before the views are
    // released.
    AccountLoginActivity target = this.target;
    // A second unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbinding.
    target.mBackActionBar = null;
    target.mLoginTitleView = null;
    target.mLoginTipsView = null;
    target.mPhoneEditor = null;
    target.mPasswordEditor = null;
    target.ivPassWordDelete = null;
    target.mPhoneFormatErrorView = null;
    target.mBottomView = null;
    target.mUserAgreementCheckbox = null;
    target.mUserServiceAgreementView = null;
    target.mUserPrivacyAgreementView = null;
    target.mUserChildPrivacyAgreementView = null;
    target.mUserQualiPrivacyAgreementView = null;
    target.mForgetPasswordBtn = null;
    target.mCompletePasswordLgoinBtn = null;

    // The parent clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
