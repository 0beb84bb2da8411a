/*
 * Sends a new password, with its code and user id, to PasswordService. The response is unwrapped
 * by ResponseWrapper.getDataOrThrow before the observer receives it.
 */
package com.midara.classroom.myself.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.myself.api.PasswordService;
import com.midara.classroom.myself.bean.SetNewPassWordByUserIdBean;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observer;

public class PasswordMethods extends HttpMethods<PasswordService> {

    public PasswordMethods() {
        super(0);
    }

    public void setNewPassword(Observer<LoginResBean> observer, SetNewPassWordByUserIdBean bean) {
        // The observer gets the unwrapped LoginResBean.
        toSubscribe(service.setNewPassword(bean).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
