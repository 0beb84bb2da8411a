package com.midara.classroom.login.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.contract.LoginContract;
import com.midara.classroom.login.methods.LoginMethods;

/**
 * Logs in by phone and password, and binds a WeChat account (by the code WeChat sent) to a
 * phone's account.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginCallback> {

    private LoginMethods loginMethods;

    /**
     * third: the third-party account to log in with; "" for none.
     */
    public void login(String phone, String password, String third) {
        methods().loginByPassword(new HttpSubscriber<>(callback(), getBaseView().getContext()), phone, password);
    }

    public void bindWeiXin(String phone, String wxCode) {
        methods().bindWeiXin(new HttpSubscriber<>(callback(), getBaseView().getContext()), phone, wxCode);
    }

    protected LoginMethods methods() {
        if (loginMethods == null) {
            loginMethods = new LoginMethods();
        }
        return loginMethods;
    }

    /**
     * Hands the answer on to the view: onLoginResult, or onLoginFailed with the server's message.
     */
    protected SubscriberOnNextListener<Object> callback() {
        return new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object result) {
                if (getBaseView() != null) {
                    getBaseView().onLoginResult(result);
                }
            }

            @Override
            public void onError(long errorCode, String message) {
                if (getBaseView() != null) {
                    getBaseView().onLoginFailed(errorCode, message);
                }
            }

            @Override
            public void onCompleted() {
            }
        };
    }
}
