/*
 * Pairs a view that receives the outcome of a live-message request with a presenter that sends a
 * protobuf Common.Msg and can cancel through BasePresenterListener.
 */
package com.garvabex.hetaolive.contract;

import com.garvabex.hetaolive.network.base.BasePresenterListener;
import com.garvabex.hetaolive.network.base.BaseViewListener;
import com.garvabex.protobuf.Common;

public interface LiveMessageContract {

    /**
     * Success arrives as Object, so the view casts it; errors come through onLiveMessageError
     * with a long code.
     */
    interface GetLiveMessageView extends BaseViewListener {
        /**
         * 直播消息请求成功回调
         *
         * @param messageInfo
         */
        void onLiveMessageFinish(Object messageInfo);

        /**
         * 直播消息请求错误回调
         *
         * @param code
         * @param message
         */
        void onLiveMessageError(long code, String message);
    }

    interface Presenter extends BasePresenterListener {
        /** 请求直播消息 */
        void getLiveMessage(Common.Msg msg);
    }
}
