/*
 * Callback for a failed live request, which carries only a message.
 */
package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface LiveErrorContract {

    interface LiveErrorView extends BaseViewListener {
        void onLiveFailed(String errorMsg);
    }
}
