/*
 * Pairs a view that receives a token request's success or error callback with a presenter that
 * starts the request for a uid and, through BasePresenterListener, can cancel it. The success
 * payload is typed Object, so the view must cast it.
 */
package com.garvabex.hetaolive.contract;

import com.garvabex.hetaolive.network.base.BasePresenterListener;
import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface GetRongYunTokenContract {

    interface GetRongYunTokenView extends BaseViewListener {
        /**
         * 请求IM Token成功回调
         *
         * @param token
         */
        void onGetRongYunTokenFinish(Object token);

        /**
         * 请求IM Token错误回调
         *
         * @param code
         * @param message
         */
        void onGetRongYunTokenError(long code, String message);
    }

    interface Presenter extends BasePresenterListener {
        /** 请求IM Token */
        void getRongYunToken(long uid);
    }
}
