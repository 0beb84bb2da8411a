package com.midara.classroom.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.login.contract.CodeLoginContract;
import com.midara.classroom.login.presenter.CodeLoginPresenter;
import com.midara.classroom.network.base.BaseContentFragment;

/**
 * The code-entry step of the phone login: the code sent to the phone is typed in and the user
 * logs in with it (or, with is_bind_phone, binds the phone to the account user_id); a refused
 * code shows the server's message.
 */
public class ObtainVerCodeFragment extends BaseContentFragment implements CodeLoginContract.LoginResultCallback {

    private final CodeLoginPresenter loginPresenter = new CodeLoginPresenter();
    private String phoneNumber;
    private boolean bindPhone;
    private long userId;
    private EditText verCodeEditor;
    private TextView verCodeErrorView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_obtain_ver_code;
    }

    @Override
    protected void initArguments() {
        phoneNumber = requireArguments().getString("phone_number_key");
        bindPhone = requireArguments().getBoolean("is_bind_phone");
        userId = requireArguments().getLong("user_id");
    }

    @Override
    protected void initView() {
        View view = requireView();
        verCodeEditor = view.findViewById(R.id.ver_code_editor);
        verCodeErrorView = view.findViewById(R.id.ver_code_error_view);
        ((TextView) view.findViewById(R.id.login_tips)).setText(getString(R.string.ver_code_sent_tips, phoneNumber));
        view.findViewById(R.id.action_bar_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.ver_code_login_btn).setOnClickListener(v -> {
            String verCode = verCodeEditor.getText().toString().trim();
            if (verCode.isEmpty()) {
                verCodeErrorView.setText(R.string.ver_code_empty);
                verCodeErrorView.setVisibility(View.VISIBLE);
                return;
            }
            verCodeErrorView.setVisibility(View.INVISIBLE);
            loginPresenter.attachView(this);
            if (bindPhone) {
                loginPresenter.bindPhone(userId, phoneNumber, verCode);
            } else {
                loginPresenter.loginByVerCode(phoneNumber, verCode);
            }
        });
    }

    /**
     * The login goes on as the entry step's: session stored, login reported, main screen. A bound
     * phone goes on in the binding screen that asked for it.
     */
    @Override
    public void onLoginResult(Object result) {
        if (bindPhone) {
            ((CodeLoginContract.LoginResultCallback) requireActivity()).onLoginResult(result);
            return;
        }
        WXEntryFragment entry = (WXEntryFragment) getParentFragmentManager()
                .findFragmentByTag(WXEntryFragment.class.getSimpleName());
        entry.onLoginResult(result);
    }

    @Override
    public void onSendVerCodeSuccess(Object object) {
    }

    @Override
    public void onLoginFailed(long code, String msg) {
        verCodeErrorView.setText(msg);
        verCodeErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginPresenter.detachView();
    }
}
