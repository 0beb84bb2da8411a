/*
 * Shows the About screen: a title, a version line, the signed-in user's id and five agreement
 * links. initView wires the back button and each link to a handler. Each link handler opens
 * UserTermsActivity with that link's integer code, then reports the click to Sensors analytics.
 * Every view is touched only if its field is non-null. Other screens open this one through start.
 */
package com.midara.classroom.myself.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.main.ui.UserTermsActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.util.ActivityUtils;

public class AboutActivity extends BaseAppCompatActivity {

    @BindView(R.id.action_bar_back)
    SimpleDraweeView mBackActionBar;
    @BindView(R.id.action_bar_title)
    TextView mAboutTitleView;
    @BindView(R.id.user_service_agreement_view2)
    TextView mUserServiceAgreementView;
    @BindView(R.id.user_service_agreement_view4)
    TextView mUserTeacherAgreementView;
    @BindView(R.id.user_privacy_agreement_view2)
    TextView mUserPrivacyAgreementView;
    @BindView(R.id.user_child_privacy_agreement_view2)
    TextView mUserChildPrivacyAgreementView;
    @BindView(R.id.user_quali_privacy_agreement_view2)
    TextView mUserQualiPrivacyAgreementView;
    @BindView(R.id.version_title_view)
    TextView mVersionTitleView;
    @BindView(R.id.user_id_view)
    TextView mUserIdView;


    /**
     * Launches this screen from the given activity with a plain explicit intent and no extras.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Nothing is loaded here, because all content comes from resources, preferences and the
     * session in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreateBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Each listener is attached only when its view is non-null, so a missing view skips that
        // link instead of throwing.
        if (mBackActionBar!=null){
            mBackActionBar.setOnClickListener(view -> {
                onBackClick(view);
            });
        }
        if (mUserServiceAgreementView!=null){
            mUserServiceAgreementView.setOnClickListener(view -> {
                onServiceAgreementClick(view);
            });
        }
        if (mUserPrivacyAgreementView!=null){
            mUserPrivacyAgreementView.setOnClickListener(view -> {
                onPrivacyAgreementClick(view);
            });
        }
        if (mUserTeacherAgreementView!=null){
            mUserTeacherAgreementView.setOnClickListener(view -> {
                onTeacherAgreementClick(view);
            });
        }
        if (mUserChildPrivacyAgreementView!=null){
            mUserChildPrivacyAgreementView.setOnClickListener(view -> {
                onChildPrivacyClick(view);
            });
        }
        if (mUserQualiPrivacyAgreementView!=null){
            mUserQualiPrivacyAgreementView.setOnClickListener(view -> {
                onQualiPrivacyClick(view);
            });
        }

        if (mAboutTitleView!=null){
            mAboutTitleView.setText(R.string.myself_about);
        }
        if (mVersionTitleView!=null){
            // Reads version_cocos from the private hetaoConfig preferences; if that key was never
            // written, the empty default leaves the second slot blank.
            String versionCocos = this.getSharedPreferences("hetaoConfig",MODE_PRIVATE).getString("version_cocos","");
            // The app_versioin format gets two arguments in order: the fixed "4.0.2" and the
            // stored value. For example, a stored "1.2" fills the slots with 4.0.2 and 1.2.
            mVersionTitleView.setText(String.format(getResources().getString(R.string.app_versioin), "4.0.2", versionCocos));
        }
        if (mUserIdView!=null){
            // The hetao_id format gets the current user id from UserSessionManager, read each time
            // the view is set up.
            mUserIdView.setText(String.format(ActivityUtils.getString(R.string.hetao_id), UserSessionManager.getInstance().getUserId()));
        }

    }



    /**
     * Closes the screen first, then records the click for analytics.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view){
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * This link passes 1, and the other handlers pass 2 to 5, but the codes do not follow view
     * order. For example, the teacher agreement (view4) passes 4, while child privacy passes 3.
     */
    @SensorsDataInstrumented
    private void onServiceAgreementClick(View view){
        UserTermsActivity.start(AboutActivity.this,1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrivacyAgreementClick(View view){
        UserTermsActivity.start(AboutActivity.this,2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTeacherAgreementClick(View view){
        UserTermsActivity.start(AboutActivity.this,4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChildPrivacyClick(View view){
        UserTermsActivity.start(AboutActivity.this,3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onQualiPrivacyClick(View view){
        UserTermsActivity.start(AboutActivity.this,5);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
