/*
 * Requests a token for a numeric uid. The service call is built with the fixed string live-service
 * and the uid, passed through getTokenObservable and mapped with HttpResultFuncs. toSubscribe then
 * attaches it to the caller's observer.
 */
package com.garvabex.hetaolive.methods;

import com.garvabex.hetaolive.bean.RongYunTokenBean;
import com.garvabex.hetaolive.network.http.HttpMethods;
import com.garvabex.hetaolive.service.GetRongYunTokenService;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class GetRongYunToeknMethods extends HttpMethods<GetRongYunTokenService> {

    public GetRongYunToeknMethods() {
        super(0);
    }

    private Observable getRongYunTokenObservable(long uid) {
        return getTokenObservable(service.getToken("live-service", uid))
                .map(new HttpResultFuncs<>());
    }

    public void getRongYunToken(Observer<RongYunTokenBean> observer, long uid) {
        toSubscribe(getRongYunTokenObservable(uid), observer);
    }
}
