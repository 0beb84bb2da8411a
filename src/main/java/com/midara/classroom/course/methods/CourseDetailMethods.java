/*
 * Sends the course page's requests through the CourseDetailService that HttpMethods provides as
 * service. Each public method reads the current session token, calls the matching endpoint and
 * passes the result to the shared subscribe helper. That helper maps every ResponseWrapper to its
 * data with getDataOrThrow and hands the stream to toSubscribe with the caller's observer.
 * Observers therefore receive the bare data as an Object and must cast it to the bean type of the
 * call.
 */
package com.midara.classroom.course.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.course.api.CourseDetailService;
import com.midara.classroom.course.bean.IMTeacherStatusRequestBean;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The course page's requests, each with the session's token.
 */
public class CourseDetailMethods extends HttpMethods<CourseDetailService> {

    public CourseDetailMethods() {
        super(0);
    }

    /**
     * Read on every request rather than stored, so a token that changed after this object was made
     * is still used.
     */
    private static String token() {
        return UserSessionManager.getInstance().getToken();
    }

    /**
     * Mapping to Object lets every request share the one Observer<Object> type, whatever T is.
     */
    private <T> void subscribe(Observable<ResponseWrapper<T>> request, Observer<Object> observer) {
        toSubscribe(request.<Object>map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void getCommonVersion(Observer<Object> observer) {
        subscribe(service.getCommonVersion(token()), observer);
    }

    public void getCourseDetail(Observer<Object> observer, long classCourseId, long userId, int unitId, long templateId) {
        subscribe(service.getCourseDetail(token(), classCourseId, userId, unitId, templateId), observer);
    }

    public void getTeacherInfo(Observer<Object> observer, long classId) {
        subscribe(service.getTeacherInfo(token(), classId), observer);
    }

    public void getImStatus(Observer<Object> observer, IMTeacherStatusRequestBean request) {
        subscribe(service.getImStatus(token(), request), observer);
    }

    public void getChatRoom(Observer<Object> observer, long userId, long courseId, long unitId, int teacherId, String scene) {
        subscribe(service.getChatRoom(token(), userId, courseId, unitId, teacherId, scene), observer);
    }

    public void getLives(Observer<Object> observer, long userId, long liveClassId) {
        subscribe(service.getLives(token(), userId, liveClassId), observer);
    }

    public void getSchoolActivity(Observer<Object> observer, long userId, long classId) {
        subscribe(service.getSchoolActivity(token(), userId, classId), observer);
    }
}
