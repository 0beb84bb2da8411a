package com.midara.classroom.course.presenter;

import com.midara.classroom.course.contract.LiveBroadcastContract;

/**
 * Asks which live classes a live class id has now.
 */
public class LiveBroadcastPresenter extends CoursePagePresenter<LiveBroadcastContract.LiveBroadcastView> {

    public void queryLiveBroadcast(long userId, long liveClassId) {
        methods().getLives(subscriber(LiveBroadcastContract.LiveBroadcastView::onLiveBroadcast,
                (view, code, msg) -> view.onLiveFailed(msg)), userId, liveClassId);
    }
}
