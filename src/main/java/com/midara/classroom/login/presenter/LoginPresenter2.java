package com.midara.classroom.login.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.contract.LoginContract;
import com.midara.classroom.login.methods.LoginMethods;

/**
 * Binds a WeChat account (by the code WeChat sent) to a phone's account.
 */
public class LoginPresenter2 extends BasePresenter<LoginContract.LoginCallback> {

    private LoginMethods loginMethods;

    public void bindWeiXin(String phone, String wxCode) {
        if (loginMethods == null) {
            loginMethods = new LoginMethods();
        }
        loginMethods.bindWeiXin(new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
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
        }, getBaseView().getContext()), phone, wxCode);
    }
}
