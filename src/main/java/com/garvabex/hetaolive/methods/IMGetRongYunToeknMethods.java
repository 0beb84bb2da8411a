/*
 * Builds the same token request chain as GetRongYunToeknMethods, but against
 * GetRongYunIMTokenService, sending the uid as a string.
 */
package com.garvabex.hetaolive.methods;

import com.garvabex.hetaolive.bean.RongYunTokenBean;
import com.garvabex.hetaolive.network.http.HttpMethods;
import com.garvabex.hetaolive.service.GetRongYunIMTokenService;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class IMGetRongYunToeknMethods extends HttpMethods<GetRongYunIMTokenService> {

    public IMGetRongYunToeknMethods() {
        super(0);
    }

    private Observable getRongYunTokenObservable(long uid) {
        // Prefixes the uid, so uid 42 is sent as ms:42; the service gets this String rather than
        // the long.
        String imUid = "ms:" + uid;
        return getTokenObservable(service.getToken("live-service", imUid))
                .map(new HttpResultFuncs<>());
    }

    public void getRongYunToken(Observer<RongYunTokenBean> observer, long uid) {
        toSubscribe(getRongYunTokenObservable(uid), observer);
    }
}
