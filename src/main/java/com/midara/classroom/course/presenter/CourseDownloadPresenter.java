package com.midara.classroom.course.presenter;

import com.midara.classroom.course.contract.CourseDetailContract;

/**
 * Fetches the version of the game's common package, which the course page needs before it loads.
 */
public class CourseDownloadPresenter extends CoursePagePresenter<CourseDetailContract.CourseDetailView> {

    public void requestCommonVersion() {
        methods().getCommonVersion(subscriber(CourseDetailContract.CourseDetailView::onCommonVersion,
                CourseDetailContract.CourseDetailView::onCourseDetailError));
    }
}
