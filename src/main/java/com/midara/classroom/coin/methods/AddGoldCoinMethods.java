/*
 * Sends the share gold-coin request for the given token and ids, and passes the response data to
 * the observer.
 */
package com.midara.classroom.coin.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.coin.api.GoldCoinShareService;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observer;

public class AddGoldCoinMethods extends HttpMethods<GoldCoinShareService> {

    public AddGoldCoinMethods() {
        super(0);
    }

    public void addGoldCoin(Observer<Object> observer, String token, long classCourseId, int unitId, long userId) {
        // Each ResponseWrapper is mapped through getDataOrThrow before toSubscribe links the
        // stream to the observer.
        toSubscribe(service.addGoldCoin(token, classCourseId, unitId, userId).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
