/*
 * Drives a phone-and-password login screen: it validates input, gates login on a stored
 * agreement-consent flag, and hands the credentials to a presenter whose callback saves the
 * session. The consent flag is a shared-preferences boolean under the key "PrivateContract". The
 * checkbox, the agreement dialog and the permission result all write that flag and then post a
 * UserAgreementChangeEvent. The subscriber to that event reads the flag back into the checkbox,
 * which keeps every entry point in step. The presenter is created lazily on the first login tap
 * and detached in onDestroy, together with the EventBus unregistration.
 */
package com.midara.classroom.login.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.commonlib.dialog.CommonDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.midara.classroom.R;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.util.AgreementTrackUtils;
import com.midara.classroom.util.ClickableTermsSpan;
import com.midara.classroom.util.DataReportManager;
import com.midara.classroom.util.EditTextUtils;
import com.midara.classroom.login.contract.LoginContract.LoginCallback;
import com.midara.classroom.login.event.LoginSuccessEvent;
import com.midara.classroom.login.event.UserAgreementChangeEvent;
import com.midara.classroom.login.event.SetPasswordSuccessEvent;
import com.midara.classroom.login.presenter.LoginPresenter;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.main.ui.UserTermsActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.reporter.bean.DataReportReqBean;
import com.midara.classroom.view.PhoneEditText;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.ViewUtil;
import org.cocos2dx.javascript.impanel.util.StrUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view through LoginCallback, so onLoginResult and onLoginFailed are the
 * only paths that report a login outcome back to the screen.
 */
public class AccountLoginActivity extends BaseAppCompatActivity implements LoginCallback {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void onCreateBundle(Bundle savedInstanceState) {

    }


    @BindView(R.id.action_bar_back)
    SimpleDraweeView mBackActionBar;

    @BindView(R.id.login_title)
    TextView mLoginTitleView;
    @BindView(R.id.login_tips)
    TextView mLoginTipsView;
    /**
     * The field holds the phone number with spaces inserted for display, so every reader strips
     * spaces before validating or sending it.
     */
    @BindView(R.id.phone_editor)
    PhoneEditText mPhoneEditor;
    @BindView(R.id.password_editor)
    EditText mPasswordEditor;

    /**
     * The clear button for the password; PasswordTextWatcher shows it only while the password
     * field is non-empty.
     */
    @BindView(R.id.ivPassWordDelete)
    ImageView ivPassWordDelete;

    /**
     * A single error label shared by local phone validation, a null login result and a server
     * failure; the phone watcher hides it again when the field is emptied.
     */
    @BindView(R.id.phone_format_error_view)
    TextView mPhoneFormatErrorView;

    @BindView(R.id.check_user_aggreement_layout)
    RelativeLayout mBottomView;
    @BindView(R.id.user_agreement_checkbox)
    CheckBox mUserAgreementCheckbox;

    @BindView(R.id.user_service_agreement_view)
    TextView mUserServiceAgreementView;
    @BindView(R.id.user_privacy_agreement_view)
    TextView mUserPrivacyAgreementView;
    @BindView(R.id.user_chlid_privacy_agreement_view)
    TextView mUserChildPrivacyAgreementView;

    @BindView(R.id.user_quali_privacy_agreement_view)
    TextView mUserQualiPrivacyAgreementView;

    @BindView(R.id.forget_password_btn)
    TextView mForgetPasswordBtn;

    /**
     * The login button; the two text watchers switch its background between the enabled and
     * disabled drawables, but clicks are accepted in either state and validated again in the
     * handler.
     */
    @BindView(R.id.complete_account_login_btn)
    TextView mCompletePasswordLgoinBtn;
    /**
     * Stays null until the first login tap, so onDestroy must null-check it before detaching.
     */
    private LoginPresenter presenter;

    @Override
    protected void initView() {
        // The registration must happen before any event can arrive; it is paired with the
        // unregister in onDestroy, which stops the bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);
        initTitleText();
        if (mBackActionBar != null) {
            mBackActionBar.setOnClickListener(view -> onBackClick(view));
        }
        // Restores the last consent choice before the listener is attached, so this initial
        // setChecked does not record a tracking event or write the preference again.
        boolean isChecked = SharePrefsUtil.getBoolean(this, "PrivateContract", false);
        mUserAgreementCheckbox.setChecked(isChecked);
        // Persists the consent choice and announces it on EventBus; userAgreementChange then calls
        // setChecked with the same value, and CompoundButton only notifies listeners when the
        // state actually changes, so this does not loop.
        mUserAgreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Checking the box counts as consent, so the app-wide SDK initialisation runs
                // here, just as it does after the dialog's accept button or a granted permission.
                if (isChecked) {
                    SharePrefsUtil.setBoolean(AccountLoginActivity.this, "PrivateContract", true);
                    AgreementTrackUtils.trackAgreementChecked("1");
                    SharePrefsUtil.setBoolean(AccountLoginActivity.this, "PrivateContract", true);
                    EventBus.getDefault().post(new UserAgreementChangeEvent());
                    ((HTMathThinkingApp) getApplication()).initSdks();

                } else {
                    // Unchecking only clears the flag and tracks "0"; nothing already initialised
                    // is undone here.
                    SharePrefsUtil.setBoolean(AccountLoginActivity.this, "PrivateContract", false);
                    AgreementTrackUtils.trackAgreementChecked("0");
                }
                EventBus.getDefault().post(new UserAgreementChangeEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // The agreement links each open UserTermsActivity with a different integer selector; the
        // click handlers below map them to 1, 2, 3 and 5.
        if (mUserServiceAgreementView != null) {
            mUserServiceAgreementView.setOnClickListener(view -> onServiceAgreementClick(view));
        }
        if (mUserPrivacyAgreementView != null) {
            mUserPrivacyAgreementView.setOnClickListener(view -> onPrivacyAgreementClick(view));
        }

        if (mUserChildPrivacyAgreementView != null) {
            mUserChildPrivacyAgreementView.setOnClickListener(view -> onChildPrivacyAgreementClick(view));
        }

        if (mUserQualiPrivacyAgreementView != null) {
            mUserQualiPrivacyAgreementView.setOnClickListener(view -> onQualiPrivacyAgreementClick(view));
        }


        // Clearing the text triggers PasswordTextWatcher with an empty string, which hides this
        // button and sets the login button to the disabled background.
        if (ivPassWordDelete != null) {
            ivPassWordDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    mPasswordEditor.setText("");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        // Opens the set-new-password screen; when it posts SetPasswordSuccessEvent,
        // setNewPassWordSeccussEvent clears both fields here.
        if (mForgetPasswordBtn != null) {
            mForgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(AccountLoginActivity.this, SettingNewPassWordActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The watcher reformats the number and updates the button state on every edit, and the
        // focus listener records an analytics event each time the field gains focus.
        if (mPhoneEditor != null) {
            mPhoneEditor.addTextChangedListener(new PhoneTextWatcher());

            /*增加埋点*/
            mPhoneEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Only gaining focus is tracked; losing focus does nothing. A JSONException can
                // only come from building the properties object, and it is just printed.
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("current_page", HTMathThinkingApp.getAppContext().getString(R.string.account_login_edit_page));
                            SensorsDataAPI.sharedInstance().track("math_login_phoneInput_click", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
        if (mPasswordEditor != null) {
            mPasswordEditor.addTextChangedListener(new PasswordTextWatcher());
        }
        // Validation runs in a fixed order: phone format, then password length, then consent. Each
        // failure returns before presenter.login, and analytics is still recorded on every path.
        if (mCompletePasswordLgoinBtn != null) {
            mCompletePasswordLgoinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Creating and attaching the presenter on demand ensures it has a view before
                    // login is called; later taps reuse the same instance.
                    if (presenter == null) {
                        presenter = new LoginPresenter();
                        presenter.attachView(AccountLoginActivity.this);
                    }

                    // The empty defaults let the checks below reject input when either editor is
                    // missing.
                    String phone = "";
                    String passWord = "";
                    if (mPhoneEditor != null) {
                        phone = mPhoneEditor.getText().toString();
                        // For example, "138 0013 8000" becomes "13800138000", which has 11
                        // characters and starts with '1', so it passes the format check below.
                        phone = phone.replaceAll(" ", "");
                    }
                    if (mPasswordEditor != null) {
                        passWord = mPasswordEditor.getText().toString();
                    }
                    // A phone number is accepted only if it has at least 11 characters and a
                    // leading '1'; "2380013800" fails on both counts and shows the error label.
                    if (StrUtil.isEmpty(phone) || phone.trim().length() < 11 || phone.charAt(0) != '1') {
                        if (mPhoneFormatErrorView != null) {
                            mPhoneFormatErrorView.setVisibility(View.VISIBLE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                    // Short passwords, such as "12345" with 5 characters, are rejected silently
                    // and show no message.
                    if (StrUtil.isEmpty(passWord) || passWord.length() < 6) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    /* 判断是否添加了用户协议*/
                    boolean isTermsAdapt = SharePrefsUtil.getBoolean(getContext(), "PrivateContract", false);
                    // Without stored consent, the dialog is anchored to the window's decor view
                    // instead of logging in; the user has to tap login again after accepting.
                    if (!isTermsAdapt) {
                        ((AccountLoginActivity) getContext()).showAgreementDialog(getWindow().getDecorView());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }


                    // The third argument is passed as an empty string; the outcome comes back
                    // asynchronously through onLoginResult or onLoginFailed.
                    presenter.login(phone, passWord, "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

    /**
     * Closes the screen without any result; any state already written, such as the consent flag,
     * stays persisted.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Selector 1 is the same one the first link in the agreement dialog uses, so both paths open
     * the same terms page.
     */
    @SensorsDataInstrumented
    private void onServiceAgreementClick(View view) {
        UserTermsActivity.start(this, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrivacyAgreementClick(View view) {
        UserTermsActivity.start(this, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChildPrivacyAgreementClick(View view) {
        UserTermsActivity.start(this, 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Selector 5 is used only by this link; the dialog offers spans for 1, 2 and 3 only.
     */
    @SensorsDataInstrumented
    private void onQualiPrivacyAgreementClick(View view) {
        UserTermsActivity.start(this, 5);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handles the result for request code 0 and mirrors the checkbox logic. A grant stores consent
     * and initialises the SDKs, while a denial or an empty result array clears consent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays, so the length check has to come before
        // indexing grantResults[0].
        if (requestCode == 0) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SharePrefsUtil.setBoolean(this, "PrivateContract", true);
                EventBus.getDefault().post(new UserAgreementChangeEvent());
                ((HTMathThinkingApp) getApplication()).initSdks();
            } else {
                // On denial the code also sets permissionHasDealReadPhoneState; once that is set,
                // the agreement dialog shows the go-to-settings label and the longer text.
                SharePrefsUtil.setBoolean(this, "PrivateContract", false);
                EventBus.getDefault().post(new UserAgreementChangeEvent());
                SharePrefsUtil.setBoolean(this, "permissionHasDealReadPhoneState", true);
            }
        }
    }

    /**
     * Shows the consent popup above the given anchor and does nothing when the anchor is null.
     * Accepting stores consent and initialises the SDKs, and declining only records "0" and closes
     * the popup.
     */
    public void showAgreementDialog(View mHandleView) {
        if (mHandleView != null) {
            // Taps outside do not dismiss the popup, so the user must choose one of the two
            // buttons. The width is 70 percent of the screen, for example 756 px on a 1080-px-wide
            // display.
            CommonDialog2 agreementDialog = CommonDialog2.create()
                    .setContentView(getContext(), R.layout.pop_user_agreement)
                    .setAnimationStyle(R.style.AlphaPopAnim)
                    .setFocusAndOutsideEnable(false)
                    .setBackgroundDimEnable(true)
                    .setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.7))
                    .setDimValue(0.4f)
                    .setOnViewListener(new CommonDialog2.OnDialogViewListener() {
                        // Runs once the popup's content view is inflated; it wires the text, the
                        // links and the two buttons.
                        @Override
                        public void convertView(View view, CommonDialog2 dialog) {
                            if (getContext() != null) {
                                // This flag picks both the accept button's label and which of the
                                // two texts is shown.
                                boolean permissionHasDealReadPhoneState = SharePrefsUtil.getBoolean(AccountLoginActivity.this, "permissionHasDealReadPhoneState", false);

                                if (permissionHasDealReadPhoneState) {
                                    ((TextView) view.findViewById(R.id.tvPOPUserAgreementGoOn)).setText(R.string.common_go_setting);
                                }
                                TextView tvPOPUserAgreementText = view.findViewById(R.id.tvPOPUserAgreementText);
                                // These titles are only passed to the span constructors; the
                                // clickable regions are set by the fixed offsets below, not by
                                // searching for these strings.
                                String[] contentTagNames = new String[]{"《用户协议》", "《隐私权条款》", "《儿童隐私政策》"};

                                tvPOPUserAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
                                SpannableString spannableString;
                                if (permissionHasDealReadPhoneState) {
                                    spannableString = new SpannableString("感谢您下载并使用晨光书院，我们非常重视您的个人信息和隐私保护。\n" +
                                            "为更好地保护您的权益，请认真阅读《用户协议》、《隐私权条款》、《儿童隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。  需前往系统权限打开");
                                } else {
                                    spannableString = new SpannableString("感谢您下载并使用晨光书院，我们非常重视您的个人信息和隐私保护。\n" +
                                            "为更好地保护您的权益，请认真阅读《用户协议》、《隐私权条款》、《儿童隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。");
                                }
                                // The spans cover the fixed character ranges [48,54), [55,62) and
                                // [63,71) of the text. Both text variants share the same prefix,
                                // so the offsets apply to either one, but any edit before or
                                // inside the titles shifts which characters are clickable.
                                spannableString.setSpan(new com.midara.classroom.util.ClickableTermsSpan(contentTagNames[0]) {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        super.onClick(v);
                                        UserTermsActivity.start(AccountLoginActivity.this, 1);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }, 48, 54, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new com.midara.classroom.util.ClickableTermsSpan(contentTagNames[1]) {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        super.onClick(v);
                                        UserTermsActivity.start(AccountLoginActivity.this, 2);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }, 55, 62, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new com.midara.classroom.util.ClickableTermsSpan(contentTagNames[2]) {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        super.onClick(v);
                                        UserTermsActivity.start(AccountLoginActivity.this, 3);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }, 63, 71, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                tvPOPUserAgreementText.setText(spannableString);
                                // A transparent highlight stops LinkMovementMethod from painting a
                                // coloured box behind a link while it is pressed.
                                tvPOPUserAgreementText.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
                                // The accept button runs the same steps as checking the box:
                                // persist true, track, post the event and initialise the SDKs. The
                                // posted event then updates the checkbox through
                                // userAgreementChange.
                                view.findViewById(R.id.tvPOPUserAgreementGoOn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        SharePrefsUtil.setBoolean(AccountLoginActivity.this, "PrivateContract", true);
                                        AgreementTrackUtils.trackAgreement("1");
                                        EventBus.getDefault().post(new UserAgreementChangeEvent());
                                        ((HTMathThinkingApp) getApplication()).initSdks();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });

                                // Declining leaves the stored flag unchanged and only records "0",
                                // so the next login tap shows the popup again.
                                view.findViewById(R.id.tvPOPUserAgreementGoFinish).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        AgreementTrackUtils.trackAgreement("0");
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });

                            }
                        }
                    })
                    .apply();
            // The ending 30 dp value, converted to pixels, is passed to showAtAnchorView together
            // with the zero offsets.
            agreementDialog.showAtAnchorView(mHandleView, 0, 0, 0, (int) ViewUtil.dip2px(getContext(), 30.0F));
        }
    }


    @Override
    protected void initData() {
    }

    /**
     * The null checks let the same layout work with or without these views, since missing binds
     * stay null.
     */
    private void initTitleText() {
        if (mLoginTitleView != null) {
            mLoginTitleView.setText(R.string.account_login_title);
        }
        if (mLoginTipsView != null) {
            mLoginTipsView.setText(R.string.account_login_title_tips);

        }
    }

    /**
     * Handles a completed request. A non-null result is cast to LoginResBean, its token and ids
     * are copied into the session and the game-engine manager, a login event is reported, and the
     * screen finishes. A null result only shows the error label.
     */
    @Override
    public void onLoginResult(Object object) {
        if (object != null) {
            LoginResBean loginResBean = (LoginResBean) object;
            String token = loginResBean.getToken();
            // An empty token leaves any earlier stored token in place, while the WeChat-binding
            // flag below is always overwritten.
            if (!StrUtil.isEmpty(token)) {
                UserSessionManager.getInstance().setToken(token);
                CocosManager.getInstance().setToken(token);
            }
            UserSessionManager.getInstance().setBindWeiXin(loginResBean.ismIsBindingWeiXin());
            LoginResBean.UserInfo userInfo = loginResBean.getUserInfo();
            // The analytics login and the report depend on a user id, so both are skipped when the
            // response carries no user info.
            if (userInfo != null) {
                UserSessionManager.getInstance().setUserId(userInfo.getUserId());
                UserSessionManager.getInstance().setWxName(userInfo.getWxName());
                CocosManager.getInstance().setUserId(userInfo.getUserId());
                SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUserId()));

                /*打点上报*/
                DataReportReqBean dataReportReqBean = new DataReportReqBean();
                // The id is read back from the session manager just after being set, so the report
                // uses the stored value.
                dataReportReqBean.setUserId(UserSessionManager.getInstance().getUserId());
                dataReportReqBean.setEventType(String.valueOf(1));
                dataReportReqBean.setType(String.valueOf(0));
                // The event time is the device clock plus the session's stored offset; for
                // example, 1000 ms of device time plus an offset of -200 gives 800.
                dataReportReqBean.setEventTime(System.currentTimeMillis() + UserSessionManager.getInstance().getTimeOffset());
                DataReportManager.getInstance().report(dataReportReqBean);
            }

            // Other screens learn about the login through this event before this activity closes.
            EventBus.getDefault().post(new LoginSuccessEvent());
            finish();

        } else {
            if (getContext() != null) {
                if (mPhoneFormatErrorView != null) {
                    mPhoneFormatErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every failure shows the same label; the code and message are not displayed.
     */
    @Override
    public void onLoginFailed(long code, String msg) {
        if (mPhoneFormatErrorView != null) {
            mPhoneFormatErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both cleanups are needed: detaching drops the presenter's reference to this activity, and
     * unregistering stops events reaching it once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 添加 订阅事件 监听之后 设置新密码的 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewPassWordSeccussEvent(SetPasswordSuccessEvent event) {
        // Runs on the main thread. Clearing both fields resets the form and, through the watchers,
        // the button background.
        mPhoneEditor.setText("");
        mPasswordEditor.setText("");
    }


    /**
     * Every consent change funnels through here, so the checkbox always reflects the stored flag
     * rather than the path that changed it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAgreementChange(UserAgreementChangeEvent event) {
        boolean isChecked = SharePrefsUtil.getBoolean(this, "PrivateContract", false);

        mUserAgreementCheckbox.setChecked(isChecked);
    }


    /**
     * Runs on each phone edit. It reformats the number, manages the error label and text size, and
     * recomputes the login button background from both fields.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The formatter receives the editor itself, so it may rewrite the text while this
            // callback is running.
            EditTextUtils.formatPhoneNumber(charSequence, count, mPhoneEditor);
            // Hides the error once a change of exactly 13 characters arrives, for example a full
            // formatted number such as "138 0013 8000" pasted in one go.
            if (mPhoneFormatErrorView != null && count == 13) {
                mPhoneFormatErrorView.setVisibility(View.INVISIBLE);
            }
            // Larger text is used while digits are present; emptying the field returns to the hint
            // size and clears any earlier error.
            if (mPhoneFormatErrorView != null && mPhoneEditor != null) {
                if (charSequence.length() > 0) {
                    mPhoneEditor.setTextSize(25);
                } else {
                    mPhoneEditor.setTextSize(16);
                    mPhoneFormatErrorView.setVisibility(View.INVISIBLE);
                }
            }

            /*动态改变登录按钮背景*/
            String phone = charSequence.toString();
            // Uses the same rule as the login click, so the button only looks enabled when a tap
            // would pass local validation, apart from the consent check.
            phone = phone.replaceAll(" ", "");

            String passWord = mPasswordEditor.getText().toString();
            // This is the disabled-looking background; as in the click handler, the phone needs 11
            // characters with a leading '1' and the password at least 6 characters.
            if (StrUtil.isEmpty(phone) || phone.trim().length() < 11 || phone.charAt(0) != '1' || StrUtil.isEmpty(passWord) || passWord.length() < 6) {
                mCompletePasswordLgoinBtn.setBackgroundResource(R.drawable.bg_comon_btn2);
                return;
            }
            mCompletePasswordLgoinBtn.setBackgroundResource(R.drawable.bg_comon_btn);
        }

        @Override
        public void afterTextChanged(Editable edit) {
        }
    }

    /**
     * Mirrors PhoneTextWatcher for the password field and also controls the visibility of the
     * clear button.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (mPhoneFormatErrorView != null && count == 13) {
                mPhoneFormatErrorView.setVisibility(View.INVISIBLE);
            }

            // The clear button is shown only while there is text, which keeps it hidden whenever
            // there is nothing to clear.
            if (charSequence.length() > 0) {
                mPasswordEditor.setTextSize(25);
                ivPassWordDelete.setVisibility(View.VISIBLE);
            } else {
                mPasswordEditor.setTextSize(16);
                ivPassWordDelete.setVisibility(View.INVISIBLE);
            }

            /*动态改变登录按钮背景*/
            String phone = mPhoneEditor.getText().toString();
            phone = phone.replaceAll(" ", "");

            // Both values are read from the editors so the button state matches what the click
            // handler will read.
            String passWord = mPasswordEditor.getText().toString();
            // Uses the same combined condition as the phone watcher, so editing either field gives
            // the button the same background.
            if (StrUtil.isEmpty(phone) || phone.trim().length() < 11 || phone.charAt(0) != '1' || StrUtil.isEmpty(passWord) || passWord.length() < 6) {
                mCompletePasswordLgoinBtn.setBackgroundResource(R.drawable.bg_comon_btn2);

                return;
            }
            mCompletePasswordLgoinBtn.setBackgroundResource(R.drawable.bg_comon_btn);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
