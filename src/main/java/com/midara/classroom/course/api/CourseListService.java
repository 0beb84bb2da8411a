/*
 * Declares the single Retrofit GET that fetches a user's course list, sending the session token as
 * a header and the user id as a query parameter.
 */
package com.midara.classroom.course.api;

import com.midara.classroom.course.bean.CourseListResBean;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CourseListService {

    @GET("learning/v1/course/list")
    Observable<ResponseWrapper<CourseListResBean>> getCourseList(@Header("token") String token, @Query("userId") long userId);
}
