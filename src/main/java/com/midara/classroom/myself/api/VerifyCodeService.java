/*
 * Retrofit GET that requests a verification code for a user id.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.login.bean.ObtainVercodeBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface VerifyCodeService {

    /**
     * The id is declared as int here, while the other services take long ids.
     */
    @Headers("userCenter:obtainVercodeByUserIdService")
    @GET("login/v2/account/oauth/verifyCode")
    Observable<ResponseWrapper<ObtainVercodeBean>> getVerifyCode(@Query("userId") int userId);
}
