/*
 * Live list callback; through LiveErrorView, it also receives live failures.
 */
package com.midara.classroom.course.contract;

public interface LiveBroadcastContract {

    interface LiveBroadcastView extends LiveErrorContract.LiveErrorView {
        void onLiveBroadcast(Object lives);
    }
}
