package com.midara.classroom.login.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.contract.LoginContract;
import com.midara.classroom.login.methods.LoginMethods;

/**
 * Logs in by phone and password.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginCallback> {

    private LoginMethods loginMethods;

    /**
     * third: the third-party account to log in with; "" for none.
     */
    public void login(String phone, String password, String third) {
        if (loginMethods == null) {
            loginMethods = new LoginMethods();
        }
        loginMethods.loginByPassword(new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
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
        }, getBaseView().getContext()), phone, password);
    }
}
