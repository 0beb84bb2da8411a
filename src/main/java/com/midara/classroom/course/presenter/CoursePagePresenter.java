package com.midara.classroom.course.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.base.BaseViewListener;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.course.methods.CourseDetailMethods;

/**
 * Base of the course page's presenters: one request at a time (a new one cancels the previous),
 * answers passed on only while a view is attached; release() detaches and drops what is pending.
 */
public class CoursePagePresenter<V extends BaseViewListener> extends BasePresenter<V> {

    protected interface Answer<V> {
        void onNext(V view, Object data);
    }

    protected interface Failure<V> {
        void onError(V view, long code, String msg);
    }

    private CourseDetailMethods methods;
    private HttpSubscriber<Object> subscriber;

    protected CourseDetailMethods methods() {
        if (methods == null) {
            methods = new CourseDetailMethods();
        }
        return methods;
    }

    /**
     * An observer that hands the answer, or the error when onError is given, to the attached view.
     */
    protected HttpSubscriber<Object> subscriber(Answer<V> onNext, Failure<V> onError) {
        release(false);
        subscriber = new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object data) {
                if (getBaseView() != null) {
                    onNext.onNext(getBaseView(), data);
                }
            }

            @Override
            public void onError(long code, String msg) {
                if (getBaseView() != null && onError != null) {
                    onError.onError(getBaseView(), code, msg);
                }
            }

            @Override
            public void onCompleted() {
            }
        }, getBaseView().getContext());
        return subscriber;
    }

    public void release() {
        release(true);
    }

    private void release(boolean detach) {
        if (subscriber != null) {
            subscriber.cancel();
        }
        if (detach) {
            detachView();
        }
    }
}
