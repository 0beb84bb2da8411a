package com.midara.classroom.course.presenter;

import android.content.Context;

import com.midara.classroom.course.contract.CourseDetailContract;

/**
 * Loads one unit of a class course: header, chapters and the user's progress.
 */
public class CourseDetailPresenter extends CoursePagePresenter<CourseDetailContract.CourseDetailView> {

    public void loadCourseDetail(long classCourseId, long userId, int unitId, long templateId) {
        methods().getCourseDetail(subscriber(CourseDetailContract.CourseDetailView::onCourseDetailLoaded,
                CourseDetailContract.CourseDetailView::onCourseDetailError), classCourseId, userId, unitId, templateId);
    }

    /**
     * The same load, asked again from a page that is already shown (after a chapter).
     */
    public void loadCourseDetailInContext(Context context, long classCourseId, long userId, int unitId, long templateId) {
        loadCourseDetail(classCourseId, userId, unitId, templateId);
    }
}
