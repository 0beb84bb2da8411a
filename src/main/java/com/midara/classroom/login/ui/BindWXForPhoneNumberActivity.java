/*
 * The phone number is checked and a code is requested; once the code is sent,
 * ObtainVerCodeFragment is pushed on top with is_bind_phone and this account's id. That fragment
 * sends the code and hands the server's answer back through this activity's onLoginResult. The
 * same error view shows both the local phone check and the presenter's failures.
 */
package com.midara.classroom.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.login.contract.CodeLoginContract;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.presenter.CodeLoginPresenter;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.HtToast;

/**
 * Binding a phone number to an account that logged in by WeChat and has none: the phone gets a
 * code, the code step (ObtainVerCodeFragment with is_bind_phone) binds it on the server, then the
 * session is stored and the main screen opens.
 */
public class BindWXForPhoneNumberActivity extends BaseAppCompatActivity implements CodeLoginContract.LoginResultCallback {

    /**
     * This is the intent extra key, and also the argument key that ObtainVerCodeFragment reads as
     * "user_id".
     */
    private static final String USER_ID = "user_id";

    private final CodeLoginPresenter presenter = new CodeLoginPresenter();
    private EditText phoneEditor;
    private TextView errorView;
    private String phoneNumber;

    /**
     * userId is the account the phone will be bound to, and it travels on to the code step.
     */
    public static void start(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, BindWXForPhoneNumberActivity.class).putExtra(USER_ID, userId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        phoneEditor = findViewById(R.id.phone_editor);
        errorView = findViewById(R.id.phone_format_error_view);
        ((TextView) findViewById(R.id.login_title)).setText(R.string.bind_phone_title);
        ((TextView) findViewById(R.id.login_tips)).setText(R.string.bind_phone_tips);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
        findViewById(R.id.get_ver_code_btn).setOnClickListener(v -> {
            // Spaces are removed before checking. For example, "138 0013 8000" becomes
            // "13800138000", which passes because it has at least 11 characters and starts with
            // '1'.
            phoneNumber = phoneEditor.getText().toString().replace(" ", "");
            if (phoneNumber.length() < 11 || phoneNumber.charAt(0) != '1') {
                // Reuses onLoginFailed, with code 0, just to show the format message.
                onLoginFailed(0, getString(R.string.phone_format_error));
                return;
            }
            errorView.setVisibility(View.INVISIBLE);
            // The presenter is attached on each click, before its first request, and detached in
            // onDestroy.
            presenter.attachView(this);
            presenter.sendVerCode(phoneNumber);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSendVerCodeSuccess(Object object) {
        HtToast.show(this, getString(R.string.ver_code_sent));
        Bundle args = new Bundle();
        // The phone kept from the click is passed on, so the fragment binds the same number the
        // code went to.
        args.putString("phone_number_key", phoneNumber);
        args.putBoolean("is_bind_phone", true);
        // A missing extra gives 0 here.
        args.putLong(USER_ID, getIntent().getLongExtra(USER_ID, 0));
        ObtainVerCodeFragment fragment = new ObtainVerCodeFragment();
        fragment.setArguments(args);
        // The fragment goes on the back stack, so Back returns to the phone entry.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The phone is bound: the session is stored and the main screen opens.
     */
    @Override
    public void onLoginResult(Object result) {
        // The answer is expected to be a LoginResBean.
        LoginResBean data = (LoginResBean) result;
        UserSessionManager.getInstance().setToken(data.getToken());
        // The token and the user id are stored in both UserSessionManager and CocosManager.
        CocosManager.getInstance().setToken(data.getToken());
        UserSessionManager.getInstance().setBindWeiXin(data.ismIsBindingWeiXin());
        LoginResBean.UserInfo userInfo = data.getUserInfo();
        UserSessionManager.getInstance().setUserId(userInfo.getUserId());
        UserSessionManager.getInstance().setWxName(userInfo.getWxName());
        CocosManager.getInstance().setUserId(userInfo.getUserId());
        // The analytics login uses the user id as text.
        SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUserId()));
        MainActivity.launch(this);
        // Finishing means Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onLoginFailed(long code, String msg) {
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops later answers from reaching a destroyed activity.
        presenter.detachView();
    }
}
