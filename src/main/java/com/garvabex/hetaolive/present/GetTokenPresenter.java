/*
 * Requests a token for a user id on behalf of a GetRongYunTokenView and passes the result or the
 * error back to that view. getRongYunToken cancels any earlier subscriber, wraps a new
 * GetTokenListener in an HttpSubscriber, and gives it to a GetRongYunToeknMethods created on first
 * use. The listener then calls the view's finish or error callback.
 */
package com.garvabex.hetaolive.present;

import com.garvabex.hetaolive.contract.GetRongYunTokenContract;
import com.garvabex.hetaolive.methods.GetRongYunToeknMethods;
import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;

public class GetTokenPresenter extends BasePresenter<GetRongYunTokenContract.GetRongYunTokenView>
        implements GetRongYunTokenContract.Presenter {
    /**
     * Holds the subscriber of the latest request only, because each getRongYunToken call
     * overwrites it, so cancel() can reach nothing older.
     */
    private HttpSubscriber mTokenSubscriber;
    private GetRongYunToeknMethods mTokenMethods;

    @Override
    public void cancel() {
        if (mTokenSubscriber != null) {
            mTokenSubscriber.cancel();
        }
    }

    @Override
    public void getRongYunToken(long uid) {
        // Cancelling before replacing means a second call drops its hold on the first request's
        // subscriber.
        cancel();
        mTokenSubscriber =
                new HttpSubscriber<>(new GetTokenPresenter.GetTokenListener(), getBaseView().getContext());
        if (mTokenMethods == null) {
            mTokenMethods = new GetRongYunToeknMethods();
        }
        mTokenMethods.getRongYunToken(
                mTokenSubscriber,uid);
    }


    private class GetTokenListener implements SubscriberOnNextListener {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(long code, String message) {
            // The view may detach before the response arrives, so the result is dropped when
            // getBaseView() returns null.
            if (getBaseView() != null) {
                getBaseView().onGetRongYunTokenError(code, message);
            }
        }

        @Override
        public void onNext(Object token) {
            if (getBaseView() != null) {
                getBaseView().onGetRongYunTokenFinish(token);
            }
        }
    }
}
