/*
 * A code is requested for a phone, and the answer's userId is kept together with that phone.
 * Completing sends the userId, the typed code and the new password. userId and codePhone must
 * still match the phone in the field, or the password is refused locally. All errors, local or
 * from the server, go to one error view.
 */
package com.midara.classroom.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midara.classroom.R;
import com.midara.classroom.login.event.SetPasswordSuccessEvent;
import com.midara.classroom.myself.contract.SetPasswordContract;
import com.midara.classroom.myself.presenter.SetPasswordPresenter;
import com.midara.classroom.network.base.BaseAppCompatActivity;

import org.cocos2dx.javascript.camera.HtToast;
import org.greenrobot.eventbus.EventBus;

/**
 * Forgotten password: a code is sent to the account's phone, and the code with a new password
 * sets the password on the server.
 */
public class SettingNewPassWordActivity extends BaseAppCompatActivity implements SetPasswordContract.SetPasswordView {

    @BindView(R.id.action_bar_back)
    SimpleDraweeView mBackActionBar;
    @BindView(R.id.login_title)
    TextView mSettingLoginPasswordTitleView;
    @BindView(R.id.login_tips)
    TextView mSettingLoginPasswordTipsView;
    @BindView(R.id.password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.setting_password_complete_btn)
    TextView mSettingPasswordCompleteBtn;

    private final SetPasswordPresenter presenter = new SetPasswordPresenter();
    private EditText phoneEditor;
    private EditText verCodeEditor;
    private TextView errorView;
    /**
     * 0 means no account is known yet for codePhone; onVerifyCodeSent fills it in.
     */
    private long userId;
    /**
     * The phone the last code request was for.
     */
    private String codePhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_new_password;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        // The presenter is attached before any click can reach it.
        presenter.attachView(this);
        phoneEditor = findViewById(R.id.phone_editor);
        verCodeEditor = findViewById(R.id.ver_code_editor);
        errorView = findViewById(R.id.ver_code_error_view);
        mSettingLoginPasswordTitleView.setText(R.string.setting_password_title);
        mSettingLoginPasswordTipsView.setText(R.string.setting_password_tips);
        mBackActionBar.setOnClickListener(v -> finish());
        findViewById(R.id.get_ver_code_btn).setOnClickListener(v -> {
            String phone = phoneEditor.getText().toString().replace(" ", "");
            if (phone.length() < 11 || phone.charAt(0) != '1') {
                showError(getString(R.string.phone_format_error));
                return;
            }
            errorView.setVisibility(View.INVISIBLE);
            // A different phone drops the old account. For example, after a code for A gives
            // userId 42, a request for B sends userId 0.
            if (!phone.equals(codePhone)) {
                userId = 0;
                codePhone = phone;
            }
            // Repeating a request for the same phone passes the userId already known.
            presenter.sendVerifyCode(phone, userId);
        });
        mSettingPasswordCompleteBtn.setOnClickListener(v -> {
            String password = mPasswordEditor.getText().toString();
            // Completing needs a found account, and the field must still hold codePhone; editing
            // the phone after the code blocks this step.
            if (userId == 0 || !phoneEditor.getText().toString().replace(" ", "").equals(codePhone)) {
                showError(getString(R.string.setting_password_get_code_first));
            } else if (password.length() < 6) {
                showError(getString(R.string.setting_password_too_short));
            } else {
                // The code is trimmed, but the password is sent exactly as typed.
                presenter.setNewPassword(userId, verCodeEditor.getText().toString().trim(), password);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onVerifyCodeSent(long userId) {
        // Per the contract, 0 means the phone has no account, so userId stays as it was.
        if (userId == 0) {
            showError(getString(R.string.setting_password_no_account));
            return;
        }
        this.userId = userId;
        HtToast.show(this, getString(R.string.ver_code_sent));
    }

    @Override
    public void onPasswordSet() {
        HtToast.show(this, getString(R.string.setting_password_success));
        // The event goes out before finish(), so subscribers learn of the new password.
        EventBus.getDefault().post(new SetPasswordSuccessEvent());
        finish();
    }

    @Override
    public void onSetPasswordFailed(long code, String msg) {
        showError(msg);
    }

    private void showError(String msg) {
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
