/*
 * Callbacks that a course list screen gets from its presenter: the loaded list, or an error code
 * and message.
 */
package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface CourseListContract {

    interface CourseListView extends BaseViewListener {
        void onCourseListLoaded(Object courseList);

        void onCourseListError(long code, String message);
    }
}
