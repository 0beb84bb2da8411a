/*
 * Requests the IM teacher for a class id and hands the answer to onImTeacherInfo. Errors are not
 * passed to the view.
 */
package com.midara.classroom.course.presenter;

import com.midara.classroom.course.contract.ImTeacherContract;

/**
 * Loads the IM teacher of a class.
 */
public class TeacherInfoPresenter extends CoursePagePresenter<ImTeacherContract.ImTeacherView> {

    public void requestTeacherInfo(long classId) {
        methods().getTeacherInfo(subscriber(ImTeacherContract.ImTeacherView::onImTeacherInfo, null), classId);
    }
}
