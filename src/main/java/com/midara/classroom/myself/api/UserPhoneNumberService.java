/*
 * Retrofit GET for a user's account info, parsed as phone number details.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.myself.bean.request.UserPhoneNumberInfoResBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface UserPhoneNumberService {

    /**
     * userId goes in the query string, so 42 yields login/v2/account/info?userId=42.
     */
    @Headers({"userCenter:getUserPhoneNumberInfoService"})
    @GET("login/v2/account/info")
    Observable<ResponseWrapper<UserPhoneNumberInfoResBean>> getUserPhoneNumberInfo(@Query("userId") long userId);
}
