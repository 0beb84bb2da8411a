package com.midara.classroom.myself.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

/**
 * Setting a new password with a verification code.
 */
public interface SetPasswordContract {

    interface SetPasswordView extends BaseViewListener {
        /**
         * The code went out; userId is the account of that phone (0: none).
         */
        void onVerifyCodeSent(long userId);

        void onPasswordSet();

        void onSetPasswordFailed(long code, String msg);
    }
}
