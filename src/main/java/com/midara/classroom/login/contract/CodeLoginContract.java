package com.midara.classroom.login.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

import org.cocos2dx.javascript.camera.HtToast;

/**
 * Phone-code and WeChat login.
 */
public interface CodeLoginContract {

    interface LoginResultCallback extends BaseViewListener {
        void onLoginResult(Object result);

        void onSendVerCodeSuccess(Object object);

        /**
         * The server refused the request, or it could not be sent: its message is shown.
         */
        default void onLoginFailed(long code, String msg) {
            HtToast.show(msg);
        }
    }
}
