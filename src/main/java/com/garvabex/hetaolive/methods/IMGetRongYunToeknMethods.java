/*
 * Builds the same token request chain as GetRongYunToeknMethods, but against
 * GetRongYunIMTokenService, sending the uid as a string.
 */
package com.garvabex.hetaolive.methods;

import com.garvabex.hetaolive.bean.RongYunTokenBean;
import com.garvabex.hetaolive.network.http.HttpMethods;
import com.garvabex.hetaolive.service.GetRongYunIMTokenService;

import f.a.l;
import f.a.s;

public class IMGetRongYunToeknMethods extends HttpMethods<GetRongYunIMTokenService> {

    public IMGetRongYunToeknMethods() {
        super(0);
    }

    private l getRongYunTokenObservable(long uid) {
        // Prefixes the uid, so uid 42 is sent as ms:42; the service gets this String rather than
        // the long.
        String imUid = "ms:" + uid;
        return getTokenObservable(service.getToken("live-service", imUid))
                .map(new HttpResultFuncs<>());
    }

    public void getRongYunToken(s<RongYunTokenBean> observer, long uid) {
        toSubscribe(getRongYunTokenObservable(uid), observer);
    }
}
