/*
 * Callback that delivers the id of a unit's IM chat room to the view.
 */
package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface ImRoomContract {

    interface ImRoomView extends BaseViewListener {
        void onImRoomId(Object roomId);
    }
}
