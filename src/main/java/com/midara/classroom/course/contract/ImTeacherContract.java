/*
 * Callback that delivers the class teacher's IM details to the view.
 */
package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface ImTeacherContract {

    interface ImTeacherView extends BaseViewListener {
        void onImTeacherInfo(Object teacherInfo);
    }
}
