/*
 * A Retrofit endpoint that asks the server to add gold coins for a share, with the token in a
 * header and the ids as query parameters.
 */
package com.midara.classroom.coin.api;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GoldCoinShareService {

    @POST("learning/v1/uauth/goldLog/api/addGoldForShare")
    Observable<ResponseWrapper<Object>> addGoldCoin(@Header("token") String token,
            @Query("classCourseId") long classCourseId, @Query("unitId") int unitId, @Query("userId") long userId);
}
