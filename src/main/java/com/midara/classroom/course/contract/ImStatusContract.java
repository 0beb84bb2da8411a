/*
 * Callback that delivers the IM status of the users asked about to the view.
 */
package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface ImStatusContract {

    interface ImStatusView extends BaseViewListener {
        void onImStatus(Object status);
    }
}
