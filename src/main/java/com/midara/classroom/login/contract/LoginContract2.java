package com.midara.classroom.login.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

/**
 * Phone-code and WeChat login.
 */
public interface LoginContract2 {

    interface LoginResultCallback extends BaseViewListener {
        void onLoginResult(Object result);

        void onSendVerCodeSuccess(Object object);

        /**
         * The server refused the request, or it could not be sent.
         */
        default void onLoginFailed(long code, String msg) {
        }
    }
}
