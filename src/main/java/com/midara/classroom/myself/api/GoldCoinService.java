/*
 * Retrofit endpoint that fetches the user's gold coin groups as an Observable of ResponseWrapper.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.myself.bean.GoldCoinResBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoldCoinService {

    /**
     * fromDate is a boxed Long, so callers may pass null, and Retrofit then leaves that query
     * parameter out.
     */
    @GET("learning/v1/uauth/goldLog/api/getGoldList")
    Observable<ResponseWrapper<List<GoldCoinResBean.GoldCoinGroupItem>>> getGoldList(
            @Query("fromDate") Long fromDate, @Query("userId") long userId);
}
