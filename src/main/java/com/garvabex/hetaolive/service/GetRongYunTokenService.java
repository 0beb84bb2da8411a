/*
 * Retrofit service fetching a token bean by appId and numeric user id from an absolute address
 * that overrides the base URL.
 */
package com.garvabex.hetaolive.service;

import com.garvabex.hetaolive.bean.RongYunTokenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetRongYunTokenService {

    @GET("https://room-mx.studyhub.example/live-service/v1/user/ImInfos")
    Observable<RongYunTokenBean> getToken(@Query("appId") String appId, @Query("user") long userId);

}
