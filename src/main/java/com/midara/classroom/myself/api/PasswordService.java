/*
 * Retrofit PUT that sets a user's new password from the body bean and answers with login data.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.myself.bean.SetNewPassWordByUserIdBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface PasswordService {

    /**
     * The mode query is fixed in the path, and the header tags the request.
     */
    @Headers("userCenter:setNewPassWordByUserIdService")
    @PUT("login/v2/account/password?mode=setByUserIdWithVerifyCode")
    Observable<ResponseWrapper<LoginResBean>> setNewPassword(@Body SetNewPassWordByUserIdBean setbean);
}
