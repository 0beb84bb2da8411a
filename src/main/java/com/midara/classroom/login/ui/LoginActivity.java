/*
 * Hosts the login flow: on start it clears the stored user info and adds the WeChat entry fragment
 * to the container. Until the user agrees to the privacy terms, it shows an agreement popup
 * whenever the window gains focus. The stored "PrivateContract" flag is the shared state. The
 * agree button and a granted permission result set it to true, a denied result sets it to false,
 * and each of these posts a UserAgreementChangeEvent. Back presses pop the fragment back stack; at
 * the last entry the activity makes sure the main screen is running, then finishes.
 */
package com.midara.classroom.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvabex.commonlib.dialog.CommonDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.midara.classroom.R;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.login.event.UserAgreementChangeEvent;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.main.ui.UserTermsActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.util.ActivityUtils;
import com.midara.classroom.util.AgreementTrackUtils;
import com.midara.classroom.util.ClickableTermsSpan;

import org.cocos2dx.javascript.camera.ViewUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * 登陆页
 */

public class LoginActivity extends BaseAppCompatActivity {

        /**
         * Once false, focus changes no longer open the agreement popup for this instance; only the
         * decline button clears it.
         */
        private boolean isDialogShow = true;
    /**
     * Taken from getSupportFragmentManager on first use in showEntryFragment and dropped on
     * destroy; onKeyDown expects initView to have set it.
     */
    private FragmentManager fragmentManager;
    /**
     * The content of the agreement dialog last built; attached to a window while that dialog is open.
     */
    private View agreementView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {

    }

    @Override
    protected void initView() {
        // Stored user info is cleared before the entry screen is added, so the flow starts with no
        // user session.
        UserSessionManager.getInstance().clearUserInfo();
        showEntryFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager = null;
    }

    public void showEntryFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // An entry fragment already registered under the tag is reused, so no second instance is
        // created.
        Fragment fragment = fragmentManager.findFragmentByTag(WXEntryFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = createEntryFragment();
        }
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        // The back stack entry is recorded only if the transaction is committed, which happens
        // only when the fragment is not yet added.
        fragmentTransaction.addToBackStack(WXEntryFragment.class.getSimpleName());
        if (!fragment.isAdded()) {
            fragmentTransaction.add(getContainerId(), fragment, WXEntryFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * 在窗口焦点改变时需要去显示用户协议弹窗
     *
     * @param hasFocus 表明当前是否有窗口焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isDialogShow) {
            // "PrivateContract" is the stored consent flag. It is also written by the dialog
            // buttons and by the permission result. Until it is true, the dialog opens each time
            // the window gains focus, unless it is still open.
            boolean isAgree = SharePrefsUtil.getBoolean(this, "PrivateContract", false);
            if (!isAgree) {
                // The popup is anchored to the fragment container; if that view is missing,
                // showAgreementDialog does nothing.
                showAgreementDialog(findViewById(R.id.fragment_container));
            }
        }
    }

    public Fragment createEntryFragment() {
        return new WXEntryFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With more than one entry, back returns to the previous login screen; with one entry
            // it leaves login.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
            } else {
                // The main screen is started if needed, so finishing login does not leave the app
                // with no screen.
                if (!ActivityUtils.isActivityRunning(this, MainActivity.class)) {
                    MainActivity.launch(this);
                }
                finish();
            }
        }
        // Back stops here; other keys go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    public static void launch(Activity activity) {
        // MainActivity is started first and LoginActivity after it, only if not already running,
        // so login opens above the main screen.
        MainActivity.launch(activity);
        if (!ActivityUtils.isActivityRunning(activity, LoginActivity.class)) {
            final Intent it = new Intent(activity, LoginActivity.class);
            activity.startActivity(it);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current before the instance finishes.
        setIntent(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. The first grant result decides, and an empty result
        // array counts as a refusal.
        if (requestCode == 0) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SharePrefsUtil.setBoolean(this, "PrivateContract", true);
                EventBus.getDefault().post(new UserAgreementChangeEvent());

                ((HTMathThinkingApp) getApplication()).initSdks();//再次初始化sdk
            } else {
                //用户拒绝授权

                SharePrefsUtil.setBoolean(this, "PrivateContract", false);
                EventBus.getDefault().post(new UserAgreementChangeEvent());
                // Records the refusal, so the next agreement popup shows the go-to-settings button
                // text and the longer message.
                SharePrefsUtil.setBoolean(this, "permissionHasDealReadPhoneState", true);
            }
        }
    }


    /**
     * 用户隐私协议弹窗
     *
     * @param viewRoot 弹窗的锚点视图
     */

    public void   showAgreementDialog(View viewRoot) {
        // A new popup is built only if none has been built yet or the last one's content is no
        // longer attached, so focus changes cannot stack popups.
        if (viewRoot != null && (agreementView == null || !agreementView.isAttachedToWindow())) {
            CommonDialog2.create()
                    .setContentView(getContext(), R.layout.pop_user_agreement)
                    .setAnimationStyle(R.style.AlphaPopAnim)
                    .setFocusAndOutsideEnable(false)
                    .setBackgroundDimEnable(true)
                    .setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.7))
                    .setDimValue(0.4F)
                    .setOnViewListener(new CommonDialog2.OnDialogViewListener() {
                        @Override
                        public void convertView(View view, CommonDialog2 dialog) {
                            // Stored on each build so the check above always looks at the latest
                            // popup's content.
                            agreementView = view;
                            if (getContext() != null) {
                                final boolean isHasReadPhoneState = SharePrefsUtil.getBoolean(LoginActivity.this, "permissionHasDealReadPhoneState", false);
                                if (isHasReadPhoneState) {
                                    TextView goon = view.findViewById(R.id.tvPOPUserAgreementGoOn);
                                    goon.setText(R.string.common_go_setting);
                                }

                                TextView textView = view.findViewById(R.id.tvPOPUserAgreementText);
                                final String[] strings = {"《用户协议》", "《隐私权条款》", "《儿童隐私政策》"};
                                SpannableString content = null;
                                // LinkMovementMethod is needed for the clickable spans to receive
                                // taps.
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                if (isHasReadPhoneState) {
                                     // This variant only adds text after the last title, so the
                                     // same span offsets fit both messages.
                                     content = new SpannableString("感谢您下载并使用示例学园，我们非常重视您的个人信息和隐私保护。\n为更好地保护您的权益，请认真阅读《用户协议》、《隐私权条款》、《儿童隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。  需前往系统权限打开");
                                } else {

                                     content = new SpannableString("感谢您下载并使用示例学园，我们非常重视您的个人信息和隐私保护。\n为更好地保护您的权益，请认真阅读《用户协议》、《隐私权条款》、《儿童隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。");
                                }
                                 // Offsets are fixed character indices, start inclusive and end
                                 // exclusive, into the message. Any edit before or inside the
                                 // titles needs all three ranges updated.
                                 content.setSpan(new ClickableTermsSpan(strings[0]) {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View widget) {
                                        super.onClick(widget);
                                        // The number passed to start picks which document to
                                        // open: 1, 2 or 3 for the three titles in order.
                                        UserTermsActivity.start(LoginActivity.this, 1);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                    }
                                }, 48, 54, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                content.setSpan(new ClickableTermsSpan(strings[0]) {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View widget) {
                                        super.onClick(widget);
                                        UserTermsActivity.start(LoginActivity.this, 2);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                    }
                                }, 55, 62, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                content.setSpan(new ClickableTermsSpan(strings[0]) {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View widget) {
                                        super.onClick(widget);
                                        UserTermsActivity.start(LoginActivity.this, 3);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                    }
                                }, 63, 71, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                textView.setText(content);
                                // A transparent highlight stops a tapped title from leaving a
                                // coloured background.
                                textView.setHighlightColor(getContext().getResources().getColor(R.color.transparent));

                                // Agree stores the flag as true, so later focus changes skip the
                                // popup; it also tracks "1", posts the change event and
                                // re-initialises the SDKs.
                                view.findViewById(R.id.tvPOPUserAgreementGoOn).setOnClickListener(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        SharePrefsUtil.setBoolean(LoginActivity.this, "PrivateContract", true);
                                        AgreementTrackUtils.trackAgreement("1");
                                        EventBus.getDefault().post(new UserAgreementChangeEvent());
                                        ((HTMathThinkingApp) getApplication()).initSdks();//再次初始化sdk
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                view.findViewById(R.id.tvPOPUserAgreementGoFinish).setOnClickListener(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        // Decline tracks "0" and stops the popup for this instance
                                        // only. The flag is not written, so a new LoginActivity
                                        // shows the popup again.
                                        AgreementTrackUtils.trackAgreement("0");
                                        if (dialog != null) {
                                            isDialogShow = false;
                                            dialog.dismiss();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                    })
                    .apply()
                    .showAtAnchorView(viewRoot, 0, 0, 0, (int) ViewUtil.dip2px(getContext(), 30.f));
        }
    }

    /**
     * The container for the entry fragment; the same view is the anchor for the agreement popup.
     */
    public int getContainerId(){
        return R.id.fragment_container;
    }
}
