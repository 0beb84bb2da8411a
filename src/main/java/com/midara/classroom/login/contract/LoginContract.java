/*
 * Defines the callbacks a password-login view receives: the login result, or the error code and
 * message of a failure.
 */
package com.midara.classroom.login.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

/**
 * Password login and WeChat binding.
 */
public interface LoginContract {

    interface LoginCallback extends BaseViewListener {
        void onLoginResult(Object result);

        void onLoginFailed(long code, String msg);
    }
}
