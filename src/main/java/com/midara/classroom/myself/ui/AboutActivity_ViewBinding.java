/*
 * Binds AboutActivity's nine view fields to views in the inflated layout and clears them again on
 * unbind. The constructor runs the base binding first, then looks up each id. unbind nulls the
 * fields before delegating to the base unbind, and it may succeed only once.
 */
package com.midara.classroom.myself.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseAppCompatActivity_ViewBinding {
  private AboutActivity target;

  /**
   * findRequiredViewAsType throws if an id is absent or the view has another type, naming the
   * quoted field in the message, so each field set here is non-null afterwards.
   */
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mBackActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_back, "field 'mBackActionBar'", SimpleDraweeView.class);
    target.mAboutTitleView = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'mAboutTitleView'", TextView.class);
    target.mUserServiceAgreementView = Utils.findRequiredViewAsType(source, R.id.user_service_agreement_view2, "field 'mUserServiceAgreementView'", TextView.class);
    target.mUserTeacherAgreementView = Utils.findRequiredViewAsType(source, R.id.user_service_agreement_view4, "field 'mUserTeacherAgreementView'", TextView.class);
    target.mUserPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_privacy_agreement_view2, "field 'mUserPrivacyAgreementView'", TextView.class);
    target.mUserChildPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_child_privacy_agreement_view2, "field 'mUserChildPrivacyAgreementView'", TextView.class);
    target.mUserQualiPrivacyAgreementView = Utils.findRequiredViewAsType(source, R.id.user_quali_privacy_agreement_view2, "field 'mUserQualiPrivacyAgreementView'", TextView.class);
    target.mVersionTitleView = Utils.findRequiredViewAsType(source, R.id.version_title_view, "field 'mVersionTitleView'", TextView.class);
    target.mUserIdView = Utils.findRequiredViewAsType(source, R.id.user_id_view, "field 'mUserIdView'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once unbinding starts.
    target.mBackActionBar = null;
    target.mAboutTitleView = null;
    target.mUserServiceAgreementView = null;
    target.mUserTeacherAgreementView = null;
    target.mUserPrivacyAgreementView = null;
    target.mUserChildPrivacyAgreementView = null;
    target.mUserQualiPrivacyAgreementView = null;
    target.mVersionTitleView = null;
    target.mUserIdView = null;

    // Base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
