/*
 * Runs the code and WeChat login requests for one view. Each public method wraps a Listener in an
 * HttpSubscriber and passes it, with the inputs, to a LoginMethods created on first use. The
 * Listener sends a successful answer to onSendVerCodeSuccess for a code request and to
 * onLoginResult for the rest. Every failure goes to onLoginFailed. All three callbacks are skipped
 * once the view has detached.
 */
package com.midara.classroom.login.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.contract.CodeLoginContract;
import com.midara.classroom.login.methods.LoginMethods;

/**
 * Sends verification codes and logs in by phone and code or by a WeChat code, or binds a phone.
 */
public class CodeLoginPresenter extends BasePresenter<CodeLoginContract.LoginResultCallback> {

    private LoginMethods loginMethods;

    /**
     * A view must be attached when any request starts, because its context is read here without a
     * null check.
     */
    public void sendVerCode(String phone) {
        methods().sendVerCode(new HttpSubscriber<>(new Listener(true), getBaseView().getContext()), phone);
    }

    public void loginByVerCode(String phone, String verCode) {
        methods().loginByVerCode(new HttpSubscriber<>(new Listener(false), getBaseView().getContext()), phone, verCode);
    }

    public void loginByWxCode(String code) {
        methods().loginByWxCode(new HttpSubscriber<>(new Listener(false), getBaseView().getContext()), code);
    }

    /**
     * Binds the phone, with the code sent to it, to the account userId (one a WeChat login made).
     */
    public void bindPhone(long userId, String phone, String verCode) {
        // The answer to a bind also goes to onLoginResult, so the view cannot tell a bind from a
        // login by the callback alone.
        methods().bindPhone(new HttpSubscriber<>(new Listener(false), getBaseView().getContext()), userId, phone, verCode);
    }

    private LoginMethods methods() {
        if (loginMethods == null) {
            loginMethods = new LoginMethods();
        }
        return loginMethods;
    }

    private class Listener implements SubscriberOnNextListener<Object> {

        /**
         * True only for the verification-code request; it decides which view callback receives the
         * answer.
         */
        private final boolean verCodeSent;

        Listener(boolean verCodeSent) {
            this.verCodeSent = verCodeSent;
        }

        @Override
        public void onNext(Object result) {
            if (getBaseView() == null) {
                return;
            }
            if (verCodeSent) {
                getBaseView().onSendVerCodeSuccess(result);
            } else {
                getBaseView().onLoginResult(result);
            }
        }

        @Override
        public void onError(long errorCode, String message) {
            // Unless the view overrides it, the contract's default onLoginFailed shows the message
            // as a toast.
            if (getBaseView() != null) {
                getBaseView().onLoginFailed(errorCode, message);
            }
        }

        @Override
        public void onCompleted() {
        }
    }
}
