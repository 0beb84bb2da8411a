package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface CourseDetailContract {

    interface CourseDetailView extends BaseViewListener {
        /**
         * The game's common package version; the page then loads the unit's detail.
         */
        void onCommonVersion(Object commonVersion);

        /**
         * No game package is (or is any longer) being downloaded.
         */
        void onDownloadHidden();

        void onCourseDetailLoaded(Object courseDetail);

        void onCourseDetailError(long code, String msg);

        void onSchoolActivityLoaded(Object schoolActivity);
    }
}
