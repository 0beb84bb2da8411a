package com.garvabex.hetaolive.service;

import com.garvabex.protobuf.Common;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 直播相关Service
 */
public interface LiveMessageService {

    /**
     * 直播消息
     */
    @POST("https://room-mx.studyhub.example/live-service/v1/message/")
    Observable<Common.Msg> liveMessage(@Body Common.Msg msg);

}
