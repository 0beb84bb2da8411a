/*
 * Requests the school activity of a class for a user and hands the answer to
 * onSchoolActivityLoaded. Errors reach no view method, because no Failure is passed.
 */
package com.midara.classroom.course.presenter;

import com.midara.classroom.course.contract.CourseDetailContract;

/**
 * Loads the school activity of a class.
 */
public class CourseStatusPresenter extends CoursePagePresenter<CourseDetailContract.CourseDetailView> {

    public void requestStatus(long userId, long classId) {
        methods().getSchoolActivity(subscriber(CourseDetailContract.CourseDetailView::onSchoolActivityLoaded, null), userId, classId);
    }
}
