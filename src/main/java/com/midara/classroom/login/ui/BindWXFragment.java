/*
 * Lets a user link a WeChat account to the phone number passed in the fragment's arguments.
 * Tapping the bind button checks that WeChat is installed, sets the login session's auth type and
 * sends the WeChat auth request. When the fragment resumes and the session holds a code with that
 * same auth type, the code and phone number go to LoginPresenter.bindWeiXin and the code is
 * cleared. The presenter answers through onLoginResult or onLoginFailed. A result stores the
 * token, binding flag and user id in UserSessionManager and CocosManager, then opens the main
 * screen and finishes the host activity.
 */
package com.midara.classroom.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.midara.classroom.R;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.login.contract.LoginContract;
import com.midara.classroom.login.manager.LoginSessionManager;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.presenter.LoginPresenter;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.network.base.BaseContentFragment;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.HtToast;
import org.cocos2dx.javascript.impanel.util.StrUtil;

/**
 * 绑定微信
 */

public class BindWXFragment extends BaseContentFragment implements LoginContract.LoginCallback {

    @BindView(R.id.action_bar_back)
    SimpleDraweeView mBackActionBar;

    @BindView(R.id.bind_wx_btn)
    RelativeLayout mBindWxBtn;

    /**
     * Read from the "phone_number_key" argument only while an activity is attached; otherwise it
     * stays null and is passed to bindWeiXin as null.
     */
    private String phoneNumber;
    private LoginPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_wx;
    }

    @Override
    protected void initArguments() {
        if (getActivity() != null) {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                phoneNumber = bundle.getString("phone_number_key");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        if (mBackActionBar != null) {
            mBackActionBar.setOnClickListener(this::onBackClick);
        }

        if (mBindWxBtn != null) {
            // A static method reference, because the bind handler uses no fragment state, only the
            // login session singleton.
            mBindWxBtn.setOnClickListener(BindWXFragment::onBindWxClick);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        if (getFragmentManager() != null) {
            // Pops only when more than one entry is on the back stack; with a single entry the tap
            // does nothing except the tracking call.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onBindWxClick(View view) {
        // Without WeChat installed, a toast is shown and no auth request is sent; the click is
        // still tracked before returning.
        if (!LoginSessionManager.getInstance().isWxInstalled()) {
            HtToast.show(R.string.wx_no_installed);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // onResume later uses a code only while the auth type still equals the value set here.
        LoginSessionManager.getInstance().setAuthType(1);
        LoginSessionManager.getInstance().sendWxAuth();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The code is read from the session rather than passed in, so it is picked up when this
        // fragment comes back to the foreground.
        String code = LoginSessionManager.getInstance().getWxCode();
        if (!StrUtil.isEmpty(code) && LoginSessionManager.getInstance().getAuthType() == 1) {
            if (presenter == null) {
                presenter = new LoginPresenter();
            }
            // attachView runs on each bind, so a reused presenter still calls back into this
            // fragment.
            presenter.attachView(this);
            presenter.bindWeiXin(phoneNumber, code);
            // Clearing the code after sending stops a later onResume from sending the same code
            // again.
            LoginSessionManager.getInstance().clearWxCode();
        }

    }

    @Override
    public void onDestroy() {
        // Detaching stops the presenter from calling back into a destroyed fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginResult(Object object) {
        // A null result counts as a failed bind and only shows a toast, provided a context is
        // still available.
        if (null != object) {
            LoginResBean data = (LoginResBean) object;
            String token = data.getToken();
            // An empty token leaves the stored token unchanged, but the binding flag below is
            // written either way.
            if (!StrUtil.isEmpty(token)) {
                UserSessionManager.getInstance().setToken(token);
                CocosManager.getInstance().setToken(token);
            }
            UserSessionManager.getInstance().setBindWeiXin(data.ismIsBindingWeiXin());
            final LoginResBean.UserInfo userInfo = data.getUserInfo();
            if (userInfo != null) {
                UserSessionManager.getInstance().setUserId(userInfo.getUserId());
                UserSessionManager.getInstance().setWxName(userInfo.getWxName());
                CocosManager.getInstance().setUserId(userInfo.getUserId());
                SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUserId()));
            }
            MainActivity.launch(getActivity());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (getContext() != null) {
            HtToast.show(getContext().getString(R.string.bind_wx_fail_text));
        }
    }

    @Override
    public void onLoginFailed(long code, String errMsg) {
        if (getActivity() != null) {
            // The failure code is ignored; only the server message is shown, and only while
            // attached.
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
