/*
 * Drives the login entry screen: initView wires every listener, the buttons start a Wx
 * authorization or a verification-code request through a lazily created CodeLoginPresenter, and
 * the presenter's callbacks store the session and open the main screen. Each login action is gated
 * on the "PrivateContract" preference, which the agreement checkbox writes and an EventBus event
 * re-reads. A Wx login takes two steps: the button sets auth type 0 and sends the auth request,
 * and a later onResume picks up the stored Wx code and exchanges it. initView registers with
 * EventBus and onDestroyView unregisters and detaches the presenter, so these two calls must stay
 * paired.
 */
package com.midara.classroom.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.midara.classroom.R;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.util.ActivityUtils;
import com.midara.classroom.util.AgreementTrackUtils;
import com.midara.classroom.util.DataReportManager;
import com.midara.classroom.util.EditTextUtils;
import com.midara.classroom.login.contract.CodeLoginContract;
import com.midara.classroom.login.event.LoginSuccessEvent;
import com.midara.classroom.login.event.OpenMainEvent;
import com.midara.classroom.login.event.UserAgreementChangeEvent;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.login.manager.LoginSessionManager;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.presenter.CodeLoginPresenter;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.main.ui.UserTermsActivity;
import com.midara.classroom.network.base.BaseContentFragment;
import com.midara.classroom.reporter.bean.DataReportReqBean;
import com.midara.classroom.view.PhoneEditText;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.HtToast;
import org.cocos2dx.javascript.impanel.util.StrUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login entry screen offering WeChat login, a phone verification code and password login.
 * CodeLoginPresenter reports results back through the CodeLoginContract callbacks.
 */
public class WXEntryFragment extends BaseContentFragment implements CodeLoginContract.LoginResultCallback {

    @BindView(R.id.action_bar_back)
    SimpleDraweeView mBackActionBar;

    @BindView(R.id.wx_login_btn)
    TextView mWXLoginBtn;

    @BindView(R.id.login_tips)
    TextView mLoginTips;

    @BindView(R.id.login_title)
    TextView mLoginTitleView;

    @BindView(R.id.get_ver_code_btn)
    TextView mGetVerCodeBtn;

    @BindView(R.id.phone_editor)
    PhoneEditText mPhoneEditor;

    @BindView(R.id.account_login_btn)
    TextView mPassWordLoginBtn;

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

    @BindView(R.id.phone_format_error_view)
    TextView mPhoneFormatErrorView;//手机号格式有错，或不是大陆手机号

    /**
     * Created on first use by onResume or the code button, since initPresenter is empty;
     * attachView is called again before each request so a presenter that outlived a detached view
     * reports to the current one.
     */
    private CodeLoginPresenter loginPresenter;

    /**
     * Filled on every code-button click with spaces removed, even when validation then fails;
     * onSendVerCodeSuccess forwards this value to the next screen.
     */
    private String phoneNumber = null;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored Wx code with auth type 0 is exchanged for a login; with any other auth type the
        // code is left untouched.
        String wxCode = LoginSessionManager.getInstance().getWxCode();
        if (!StrUtil.isEmpty(wxCode)
            && LoginSessionManager.getInstance().getAuthType() == 0) {
            if (loginPresenter == null) {
                loginPresenter = new CodeLoginPresenter();
            }
            loginPresenter.attachView(this);
            loginPresenter.loginByWxCode(wxCode);
            // Cleared right after the request so a later resume does not send the same code a
            // second time.
            LoginSessionManager.getInstance().clearWxCode();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wx_entry;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView; the two @Subscribe methods only
        // receive events in between.
        EventBus.getDefault().register(this);
        // The checkbox starts from the stored consent flag, defaulting to unchecked when the key
        // was never written.
        boolean privateContract = SharePrefsUtil.getBoolean(getActivity(), "PrivateContract", false);
        mUserAgreementCheckbox.setChecked(privateContract);
        mUserAgreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written in both directions, and the login buttons read the
                // preference rather than the checkbox, so this preference is the actual consent
                // state.
                if (isChecked){
                    SharePrefsUtil.setBoolean(getActivity(), "PrivateContract", true);
                    AgreementTrackUtils.trackAgreementChecked("1");
                }else{
                    SharePrefsUtil.setBoolean(getActivity(), "PrivateContract", false);
                    AgreementTrackUtils.trackAgreementChecked("0");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        if (mBackActionBar != null) {
            mBackActionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // With more than one back-stack entry, popping returns to the previous
                        // fragment in the same activity; with one or none, the activity is
                        // finished instead, after launching MainActivity if it is not already
                        // running.
                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                            getFragmentManager().popBackStack();
                        } else {
                            if (!ActivityUtils.isActivityRunning(activity, MainActivity.class)) {
                                MainActivity.launch(activity);
                            }
                            activity.finish();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (mUserServiceAgreementView != null) {
            mUserServiceAgreementView.setOnClickListener(view->{
                openServiceAgreement(view);
            });
        }
        if (mUserPrivacyAgreementView != null) {
            mUserPrivacyAgreementView.setOnClickListener(view ->{
                openPrivacyAgreement(view);
            });
        }
        if (mUserChildPrivacyAgreementView != null) {
            mUserChildPrivacyAgreementView.setOnClickListener(view->{
                openChildPrivacyAgreement(view);
            });
        }
        if (mUserQualiPrivacyAgreementView != null) {
            mUserQualiPrivacyAgreementView.setOnClickListener(view->{
                openQualiPrivacyAgreement(view);
            });
        }

        //设置标题
        if (mLoginTitleView != null) {
            mLoginTitleView.setText(R.string.get_ver_code_btn_text);
        }
        if (mLoginTips != null) {
            mLoginTips.setText(R.string.phone_login_tips_text_new);
        }
        if (mWXLoginBtn != null) {
            mWXLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    /**
                     * 神策微信登录按钮点击
                     */
                    AgreementTrackUtils.trackWxLoginClick();
                    // Without stored consent the click only asks the host to show the agreement
                    // dialog and stops; the cast requires this fragment to be hosted by
                    // LoginActivity.
                    if (!SharePrefsUtil.getBoolean(getContext(), "PrivateContract", false)) {
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        loginActivity.showAgreementDialog(getAgreementDialogArg());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (!LoginSessionManager.getInstance().isWxInstalled()) {
                        HtToast.show(R.string.wx_no_installed);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Setting auth type 0 before sending is what lets onResume later accept the
                    // returned Wx code, since onResume ignores codes under any other type.
                    LoginSessionManager.getInstance().setAuthType(0);
                    LoginSessionManager.getInstance().sendWxAuth();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (mPhoneEditor != null) {
            mPhoneEditor.addTextChangedListener(new PhoneTextWatcher());
            mPhoneEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        return;
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("current_page", HTMathThinkingApp.getAppContext()
                                .getString(R.string.phone_number_edit_page));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (mGetVerCodeBtn != null) {
            mGetVerCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!SharePrefsUtil.getBoolean(getContext(), "PrivateContract", false)) {
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        loginActivity.showAgreementDialog(getAgreementDialogArg());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //点击事件监测
                    AgreementTrackUtils.trackButtonClick("获取验证码");

                    // Spaces are stripped because the displayed number may contain them, e.g. "138
                    // 1234 5678" becomes "13812345678".
                    if (mPhoneEditor != null) {
                        phoneNumber = mPhoneEditor.getText().toString();
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                    }
                    //手机号为空，或不是11位，或不以1开头，显示格式错误提示
                    if ((StrUtil.isEmpty(phoneNumber) || phoneNumber.trim().length() < 11 || phoneNumber.charAt(0) != '1')
                            && mPhoneFormatErrorView != null) {
                        mPhoneFormatErrorView.setVisibility(View.VISIBLE);
                    } else {
                        if (loginPresenter == null) {
                            loginPresenter = new CodeLoginPresenter();
                        }
                        // attachView runs before each request so the callbacks reach this fragment
                        // even after an earlier onDestroyView detached the presenter.
                        loginPresenter.attachView(WXEntryFragment.this);
                        loginPresenter.sendVerCode(phoneNumber.replace(" ", ""));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (mPassWordLoginBtn != null) {
            mPassWordLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    /**
                     * 密码登录按钮点击
                     */
                    AgreementTrackUtils.trackButtonClick("密码登录按钮");

                    // Tracking runs before the consent check here, so a password-login click is
                    // recorded even when it only opens the agreement dialog.
                    if (!SharePrefsUtil.getBoolean(getContext(), "PrivateContract", false)) {
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        loginActivity.showAgreementDialog(getAgreementDialogArg());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * These four link handlers differ only in the number passed to UserTermsActivity.start (1, 2,
     * 3 and 5), and each reports the click afterwards.
     */
    @SensorsDataInstrumented
    private void openServiceAgreement(View view) {
        UserTermsActivity.start(getActivity(), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openPrivacyAgreement(View view) {
        UserTermsActivity.start(getActivity(), 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openChildPrivacyAgreement(View view) {
        UserTermsActivity.start(getActivity(), 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openQualiPrivacyAgreement(View view) {
        UserTermsActivity.start(getActivity(), 5);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 微信登录成功
     * <p>
     * 如果已经绑定手机号，直接登录进入主页
     * 如果没有绑定手机号，跳转绑定手机号界面
     */
    @Override
    public void onLoginResult(Object result) {
        // Null results are ignored; any other result is cast to LoginResBean, so the presenter
        // must deliver that type.
        if (result != null) {
            LoginResBean resBean = (LoginResBean) result;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                UserSessionManager.getInstance()
                        .setBindWeiXin(resBean.ismIsBindingWeiXin());
                LoginResBean.UserInfo userInfo = resBean.getUserInfo();
                // An account without a bound phone goes to the binding screen and login stops
                // there; when userInfo is null the normal path runs even if no phone is bound.
                if (!resBean.ismIsBindingPhoneNumber() && userInfo != null) {
                    BindWXForPhoneNumberActivity.start(getActivity(), userInfo.getUserId());
                    getActivity().finish();
                } else {
                    // The same user id goes to the session, to Cocos and to the analytics login;
                    // the token is stored only when non-empty, leaving any earlier token in place.
                    if (userInfo != null) {
                        UserSessionManager.getInstance()
                                .setUserId(userInfo.getUserId());

                        UserSessionManager.getInstance()
                                .setWxName(userInfo.getWxName());
                        //同步用户id给Cocos
                        CocosManager.getInstance().setUserId(userInfo.getUserId());
                        SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUserId()));
                        String userToken = resBean.getToken();
                        if (!StrUtil.isEmpty(userToken)) {
                            UserSessionManager.getInstance().setToken(userToken);
                            //设置token
                            CocosManager.getInstance().setToken(userToken);
                        }
                    }
                    //发送登录上报
                    DataReportReqBean bean = new DataReportReqBean();
                    // The report reads the user id back from UserSessionManager, so with a null
                    // userInfo it carries whatever id was stored earlier. Event time is the device
                    // clock plus the stored offset, e.g. 1000 ms local with an offset of -200
                    // gives 800.
                    bean.setUserId(UserSessionManager.getInstance().getUserId());
                    bean.setEventType(String.valueOf(1));
                    bean.setType(String.valueOf(0));
                    bean.setEventTime(System.currentTimeMillis() + UserSessionManager.getInstance()
                            .getTimeOffset());
                    DataReportManager.getInstance().report(bean);

                    //主页已启动时通知主页，否则启动主页
                    if (ActivityUtils.isActivityRunning(getActivity(), MainActivity.class)) {
                        EventBus.getDefault().post(new OpenMainEvent());
                    } else {
                        MainActivity.launch(getActivity());
                    }
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from initView so no event reaches the fragment once its views
        // are gone.
        EventBus.getDefault().unregister(this);
        if (loginPresenter != null) {
            // Detached but kept, so a recreated view reuses the same presenter after attachView.
            loginPresenter.detachView();
        }
    }

    @Override
    public void onSendVerCodeSuccess(Object object) {
        // Called after sendVerCode succeeds; hands the stripped phoneNumber with is_bind_phone
        // false to ObtainVerCodeFragment in LoginActivity's container, and does nothing if the
        // fragment is no longer attached.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        if (loginActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("phone_number_key", phoneNumber);
            bundle.putBoolean("is_bind_phone", false);
            Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_LONG).show();

            switchFragment(WXEntryFragment.class, ObtainVerCodeFragment.class, bundle, loginActivity.getContainerId());
        }
    }

    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // count is the number of characters just inserted, so 13 means a whole formatted
            // number arrived at once, such as a paste of "138 1234 5678" (11 digits plus two
            // spaces); only then is a shown format error hidden.
            EditTextUtils.formatPhoneNumber(charSequence,count,mPhoneEditor);
            if (mPhoneFormatErrorView != null && count == 13) {
                mPhoneFormatErrorView.setVisibility(View.INVISIBLE);
            }

            //手机号超过2位且不以1开头，显示格式错误提示
            if ((mPhoneEditor != null && !TextUtils.isEmpty(mPhoneEditor.getText())
                    && !StrUtil.isEmpty(mPhoneEditor.getText().toString())
                    && mPhoneEditor.getText().toString().trim().length() > 2
                    && mPhoneEditor.getText().toString().charAt(0) != '1')
                    && mPhoneFormatErrorView != null) {
                mPhoneFormatErrorView.setVisibility(View.VISIBLE);
            }

            if (mPhoneEditor != null) {
                //有输入时，手机号码字体变大
                if (charSequence.length() > 0) {
                    mPhoneEditor.setTextSize(25);
                    mPhoneEditor.onFocusChange(mPhoneEditor, true);
                } else {
                    //无输入时，字体变小
                    mPhoneEditor.setTextSize(16);
                    mPhoneEditor.onFocusChange(mPhoneEditor, false);
                    mPhoneFormatErrorView.setVisibility(View.INVISIBLE);
                }
            }

            // The button background follows the same rule as the click check, e.g. "138 1234 5"
            // strips to 8 digits and gets bg_comon_btn2, while 11 digits starting with 1 get
            // bg_comon_btn; the button stays clickable either way.
            String phone = charSequence.toString().replaceAll(" ", "");
            if (StrUtil.isEmpty(phone)
                    || phone.trim().length() < 11
                    || phone.charAt(0) != '1') {
                mGetVerCodeBtn.setBackgroundResource(R.drawable.bg_comon_btn2);
            } else {
                mGetVerCodeBtn.setBackgroundResource(R.drawable.bg_comon_btn);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (ActivityUtils.isActivityRunning(activity, MainActivity.class)) {
                EventBus.getDefault().post(new OpenMainEvent());
            } else {
                MainActivity.launch(activity);
            }
            activity.finish();
        }
    }

    //修改用户协议选中跟底部dialog一致
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userAgreementChange(UserAgreementChangeEvent event) {
        boolean privateContract = SharePrefsUtil.getBoolean(getActivity(), "PrivateContract", false);
        mUserAgreementCheckbox.setChecked(privateContract);
    }

}
