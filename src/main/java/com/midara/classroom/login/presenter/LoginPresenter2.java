package com.midara.classroom.login.presenter;

import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;

/**
 * Binds a WeChat account (by the code WeChat sent) to a phone's account.
 */
public class LoginPresenter2 extends LoginPresenter {

    public void bindWeiXin(String phone, String wxCode) {
        methods().bindWeiXin(new HttpSubscriber<>(callback(), getBaseView().getContext()), phone, wxCode);
    }
}
