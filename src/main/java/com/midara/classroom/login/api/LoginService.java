/*
 * Declares the Retrofit POST endpoints for login: sending a verification code, logging in by code,
 * password or WeChat code, and binding a phone or WeChat. Each endpoint sends a string map as the
 * request body and returns an Observable of the server's ResponseWrapper.
 */
package com.midara.classroom.login.api;

import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.login.bean.ObtainVercodeBean;
import com.midara.classroom.network.base.ResponseWrapper;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    @POST("login/v2/account/oauth/verifyCode")
    Observable<ResponseWrapper<ObtainVercodeBean>> sendVerCode(@Body Map<String, String> phone);

    /**
     * The three login calls share one path and differ only in the mode query parameter.
     */
    @POST("login/v2/account/login?mode=verifyCode")
    Observable<ResponseWrapper<LoginResBean>> loginByVerCode(@Body Map<String, String> phoneAndCode);

    @POST("login/v2/account/login?mode=password")
    Observable<ResponseWrapper<LoginResBean>> loginByPassword(@Body Map<String, String> phoneAndPassword);

    @POST("login/v2/account/login?mode=wxCode")
    Observable<ResponseWrapper<LoginResBean>> loginByWxCode(@Body Map<String, String> code);

    @POST("login/v2/account/bindPhone")
    Observable<ResponseWrapper<LoginResBean>> bindPhone(@Body Map<String, String> userPhoneAndCode);

    @POST("login/v2/account/bindWeiXin")
    Observable<ResponseWrapper<LoginResBean>> bindWeiXin(@Body Map<String, String> phoneAndCode);
}
