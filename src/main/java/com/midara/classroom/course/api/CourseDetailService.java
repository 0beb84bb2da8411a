/*
 * Declares the Retrofit endpoints the course page calls, each returning an RxJava Observable of a
 * ResponseWrapper around the reply's bean. Every call carries the session token in a token header,
 * and ids and the scene go as query parameters. Nothing is sent until the returned Observable is
 * subscribed to, which CourseDetailMethods does for each endpoint.
 */
package com.midara.classroom.course.api;

import com.midara.classroom.course.bean.CourseDetailResBean;
import com.midara.classroom.course.bean.CourseSchoolActivityResBean;
import com.midara.classroom.course.bean.IMRoomIdBean;
import com.midara.classroom.course.bean.IMTeacherInfoBean;
import com.midara.classroom.course.bean.IMTeacherStatusBean;
import com.midara.classroom.course.bean.IMTeacherStatusRequestBean;
import com.midara.classroom.course.bean.LiveBroadcastResBean;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * What the course page asks the server, in the order it asks.
 */
public interface CourseDetailService {

    /**
     * The reply data is a bare string, not a bean.
     */
    @GET("learning/v1/cocos/commonVersion")
    Observable<ResponseWrapper<String>> getCommonVersion(@Header("token") String token);

    /**
     * Loads one unit of a class course; unitId is an int while the other ids are longs.
     */
    @GET("learning/v1/course/detail")
    Observable<ResponseWrapper<CourseDetailResBean>> getCourseDetail(@Header("token") String token, @Query("classCourseId") long classCourseId,
                                                                     @Query("userId") long userId, @Query("unitId") int unitId, @Query("templateId") long templateId);

    @GET("learning/v1/class/teacher")
    Observable<ResponseWrapper<IMTeacherInfoBean>> getTeacherInfo(@Header("token") String token, @Query("classId") long classId);

    /**
     * A POST, because the users asked about travel in the JSON body as IMTeacherStatusRequestBean
     * rather than as query parameters.
     */
    @POST("im-business/v1/user/status")
    Observable<ResponseWrapper<IMTeacherStatusBean>> getImStatus(@Header("token") String token, @Body IMTeacherStatusRequestBean request);

    /**
     * teacherId is an int, matching IMTeacherInfoBean's id; scene is passed through unchanged.
     */
    @GET("im-business/v1/chatroom")
    Observable<ResponseWrapper<IMRoomIdBean>> getChatRoom(@Header("token") String token, @Query("userId") long userId, @Query("courseId") long courseId,
                                                          @Query("unitId") long unitId, @Query("teacherId") int teacherId, @Query("scene") String scene);

    @GET("live/v1/lives")
    Observable<ResponseWrapper<LiveBroadcastResBean>> getLives(@Header("token") String token, @Query("userId") long userId, @Query("liveClassId") long liveClassId);

    @GET("learning/v1/class/schoolActivity")
    Observable<ResponseWrapper<CourseSchoolActivityResBean>> getSchoolActivity(@Header("token") String token, @Query("userId") long userId, @Query("classId") long classId);
}
