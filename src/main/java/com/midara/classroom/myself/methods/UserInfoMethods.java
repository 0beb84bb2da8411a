/*
 * Fetches a user's profile from UserInfoService by id. Each response is unwrapped by
 * ResponseWrapper.getDataOrThrow, so the observer receives a UserInfoResBean.
 */
package com.midara.classroom.myself.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.myself.api.UserInfoService;
import com.midara.classroom.myself.bean.UserInfoResBean;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observer;

public class UserInfoMethods extends HttpMethods<UserInfoService> {

    public UserInfoMethods() {
        super(0);
    }

    public void getUserInfo(Observer<UserInfoResBean> observer, long userId) {
        // The mapping happens before toSubscribe, so the observer sees only the unwrapped data.
        toSubscribe(service.getUserInfo(userId).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
