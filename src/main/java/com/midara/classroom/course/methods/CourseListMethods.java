/*
 * Requests the course list for a token and user id through CourseListService, passes each response
 * through ResponseWrapper.getDataOrThrow and subscribes the given observer to the result with the
 * inherited toSubscribe.
 */
package com.midara.classroom.course.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.course.api.CourseListService;
import com.midara.classroom.course.bean.CourseListResBean;
import com.midara.classroom.network.base.ResponseWrapper;

import io.reactivex.Observer;

public class CourseListMethods extends HttpMethods<CourseListService> {

    public CourseListMethods() {
        super(0);
    }

    public void getCourseList(Observer<CourseListResBean> observer, String token, long userId) {
        toSubscribe(service.getCourseList(token, userId).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
