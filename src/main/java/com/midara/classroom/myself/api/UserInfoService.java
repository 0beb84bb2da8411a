/*
 * Retrofit GET that loads one user's profile by id into UserInfoResBean.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.myself.bean.UserInfoResBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface UserInfoService {

    /**
     * The id fills the {id} path segment, so 42 gives user_center/v1/user/42.
     */
    @Headers({"userCenter:getUserInfoService"})
    @GET("user_center/v1/user/{id}")
    Observable<ResponseWrapper<UserInfoResBean>> getUserInfo(@Path("id") long id);
}
