/*
 * Sends the teacher-status request object unchanged and hands the answer to onImStatus. A failure
 * is not reported to the view, because no Failure handler is passed.
 */
package com.midara.classroom.course.presenter;

import com.midara.classroom.course.bean.IMTeacherStatusRequestBean;
import com.midara.classroom.course.contract.ImStatusContract;

/**
 * Asks whether the teachers are online on IM.
 */
public class ImStatusPresenter extends CoursePagePresenter<ImStatusContract.ImStatusView> {

    public void queryStatus(IMTeacherStatusRequestBean request) {
        methods().getImStatus(subscriber(ImStatusContract.ImStatusView::onImStatus, null), request);
    }
}
