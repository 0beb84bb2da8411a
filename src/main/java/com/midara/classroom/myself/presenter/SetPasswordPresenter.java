/*
 * Drives the set-password screen through two requests whose results reach the view. sendVerifyCode
 * asks for a code either by phone or by account and gives the view the user id from the answer;
 * setNewPassword then sends a user id with the code and the new password. Both requests share
 * Listener, so a failure in either reaches the view as onSetPasswordFailed.
 */
package com.midara.classroom.myself.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.bean.ObtainVercodeBean;
import com.midara.classroom.login.methods.LoginMethods;
import com.midara.classroom.myself.bean.SetNewPassWordByUserIdBean;
import com.midara.classroom.myself.contract.SetPasswordContract;
import com.midara.classroom.myself.methods.PasswordMethods;
import com.midara.classroom.myself.methods.VerifyCodeMethods;

/**
 * Sends the verification code (by phone the first time, then by the account it belongs to) and
 * sets the new password.
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.SetPasswordView> {

    /**
     * Each presenter holds its own request helpers: loginMethods serves the phone path and
     * verifyCodeMethods the account path.
     */
    private final LoginMethods loginMethods = new LoginMethods();
    private final VerifyCodeMethods verifyCodeMethods = new VerifyCodeMethods();
    private final PasswordMethods passwordMethods = new PasswordMethods();

    public void sendVerifyCode(String phone, long userId) {
        HttpSubscriber<ObtainVercodeBean> subscriber = new HttpSubscriber<>(new Listener<ObtainVercodeBean>() {
            @Override
            public void onNext(ObtainVercodeBean bean) {
                // The answer may arrive after the view has detached, so each callback checks for a
                // view first.
                if (getBaseView() != null) {
                    getBaseView().onVerifyCodeSent(bean.getUserId());
                }
            }
        }, getBaseView().getContext());
        // A userId of 0 takes the phone path; any other value asks by account, e.g. 1024 calls
        // getVerifyCode with 1024.
        if (userId == 0) {
            loginMethods.sendVerCode(subscriber, phone);
        } else {
            verifyCodeMethods.getVerifyCode(subscriber, (int) userId);
        }
    }

    public void setNewPassword(long userId, String verifyCode, String password) {
        passwordMethods.setNewPassword(new HttpSubscriber<>(new Listener<Object>() {
            @Override
            public void onNext(Object result) {
                if (getBaseView() != null) {
                    getBaseView().onPasswordSet();
                }
            }
        }, getBaseView().getContext()), new SetNewPassWordByUserIdBean(userId, verifyCode, password));
    }

    /**
     * Shared error handling for both requests; subclasses supply only onNext, and completion does
     * nothing.
     */
    private abstract class Listener<T> implements SubscriberOnNextListener<T> {

        @Override
        public void onError(long errorCode, String message) {
            if (getBaseView() != null) {
                getBaseView().onSetPasswordFailed(errorCode, message);
            }
        }

        @Override
        public void onCompleted() {
        }
    }
}
