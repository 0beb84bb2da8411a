/*
 * Requests a verification code for an account by user id and hands the observer only the data: map
 * runs ResponseWrapper.getDataOrThrow, so a nonzero server code reaches the observer as a
 * ServerException error.
 */
package com.midara.classroom.myself.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.login.bean.ObtainVercodeBean;
import com.midara.classroom.myself.api.VerifyCodeService;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observer;

public class VerifyCodeMethods extends HttpMethods<VerifyCodeService> {

    public VerifyCodeMethods() {
        super(0);
    }

    public void getVerifyCode(Observer<ObtainVercodeBean> observer, int userId) {
        // The user id is sent as the request's only input; subscription and threading are left to
        // toSubscribe in HttpMethods.
        toSubscribe(service.getVerifyCode(userId).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
