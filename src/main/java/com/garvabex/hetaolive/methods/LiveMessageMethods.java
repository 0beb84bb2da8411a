/*
 * Sends one protobuf Common.Msg. The service's liveMessage call goes through getTokenObservable
 * and is mapped with HttpResultFunc rather than HttpResultFuncs. toSubscribe then attaches it to
 * the caller's observer.
 */
package com.garvabex.hetaolive.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.garvabex.hetaolive.service.LiveMessageService;
import com.garvabex.protobuf.Common;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class LiveMessageMethods extends HttpMethods<LiveMessageService> {

    public LiveMessageMethods() {
        super(1);
    }

    private Observable liveMessageObservable(Common.Msg msg) {
        return getTokenObservable(services.liveMessage(msg))
                .map(new HttpResultFunc<>());
    }

    public void liveMessage(Observer<Common.Msg> observer, Common.Msg msg) {
        toSubscribe(liveMessageObservable(msg), observer);
    }
}
