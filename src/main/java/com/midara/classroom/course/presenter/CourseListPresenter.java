/*
 * Loads the course list for a token and user id and forwards the answer or the error to the
 * attached view. Either one is dropped when no view is attached by the time it arrives. The
 * CourseListMethods instance is created on the first call and reused after that.
 */
package com.midara.classroom.course.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.course.contract.CourseListContract;
import com.midara.classroom.course.methods.CourseListMethods;

/**
 * Loads the logged-in user's course list.
 */
public class CourseListPresenter extends BasePresenter<CourseListContract.CourseListView> {

    private CourseListMethods courseListMethods;

    public void loadCourseList(String token, long userId) {
        if (courseListMethods == null) {
            courseListMethods = new CourseListMethods();
        }
        // A view must be attached when loadCourseList is called, because
        // getBaseView().getContext() below is read without a null check; only the callbacks check
        // for null.
        courseListMethods.getCourseList(new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object courseList) {
                // The answer can arrive after the view has detached, and then nothing is called.
                if (getBaseView() != null) {
                    getBaseView().onCourseListLoaded(courseList);
                }
            }

            @Override
            public void onError(long errorCode, String message) {
                if (getBaseView() != null) {
                    getBaseView().onCourseListError(errorCode, message);
                }
            }

            @Override
            public void onCompleted() {
            }
        }, getBaseView().getContext()), token, userId);
    }
}
