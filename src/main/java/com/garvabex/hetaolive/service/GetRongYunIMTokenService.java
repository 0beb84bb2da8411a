/*
 * Retrofit service that fetches a token bean by appId and user string; its absolute address
 * overrides any base URL.
 */
package com.garvabex.hetaolive.service;

import com.garvabex.hetaolive.bean.RongYunTokenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetRongYunIMTokenService {
    @GET("https://api-mx.studyhub.example/im-business/v1/user/ImInfos")
    Observable<RongYunTokenBean> getToken(@Query("appId") String appId, @Query("user") String user);

}
