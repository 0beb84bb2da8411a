/*
 * Sends one Common.Msg for a GetLiveMessageView and reports the reply or the failure back to it.
 * getLiveMessage cancels the previous subscriber and wraps a LiveMessageListener in a new
 * HttpSubscriber. It passes that subscriber and the message to a LiveMessageMethods that is
 * created on first use. The listener then calls onLiveMessageFinish or onLiveMessageError.
 */
package com.garvabex.hetaolive.present;

import com.garvabex.hetaolive.contract.LiveMessageContract;
import com.garvabex.hetaolive.methods.LiveMessageMethods;
import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.garvabex.protobuf.Common;

public class LiveMessagePresenter extends BasePresenter<LiveMessageContract.GetLiveMessageView>
        implements LiveMessageContract.Presenter {
    /**
     * Refers only to the most recent send, because getLiveMessage overwrites it on every call.
     */
    private HttpSubscriber mLiveMessageSubscriber;
    private LiveMessageMethods mLiveMessageMethods;

    @Override
    public void cancel() {
        if (mLiveMessageSubscriber != null) {
            mLiveMessageSubscriber.cancel();
        }
    }

    @Override
    public void getLiveMessage(Common.Msg msg) {
        // If a send is made before the last reply arrives, the earlier subscriber is cancelled and
        // replaced.
        cancel();
        mLiveMessageSubscriber =
                new HttpSubscriber<>(new LiveMessageListener(), getBaseView().getContext());
        if (mLiveMessageMethods == null) {
            mLiveMessageMethods = new LiveMessageMethods();
        }
        mLiveMessageMethods.liveMessage(
                mLiveMessageSubscriber, msg);
    }


    private class LiveMessageListener implements SubscriberOnNextListener {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(long code, String message) {
            // Replies that arrive after the view has gone are dropped rather than delivered.
            if (getBaseView() != null) {
                getBaseView().onLiveMessageError(code, message);
            }
        }

        @Override
        public void onNext(Object messageInfo) {
            if (getBaseView() != null) {
                getBaseView().onLiveMessageFinish(messageInfo);
            }
        }
    }
}
