/*
 * Retrofit PUT that writes an edited profile back for one user id.
 */
package com.midara.classroom.myself.api;

import com.midara.classroom.myself.bean.UserInfoResBean;

import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserInfoUpdateService {

    /**
     * Shares its path with the profile GET; the body bean carries the changes, and the reply uses
     * the same type.
     */
    @Headers({"userCenter:modifiyUserInfoService"})
    @PUT("user_center/v1/user/{id}")
    Observable<ResponseWrapper<UserInfoResBean>> modifyUserInfo(@Path("id") long id, @Body UserInfoResBean userInfoBean);
}
