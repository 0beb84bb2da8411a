/*
 * Uses the same request flow as the other token presenter, but the call goes through
 * IMGetRongYunToeknMethods. Each getRongYunToken cancels the previous subscriber and builds a new
 * HttpSubscriber around a GetTokenListener. It then hands that subscriber and the uid to the
 * methods object, which is created once and reused. The listener forwards onNext and onError to
 * the attached GetRongYunTokenView.
 */
package com.garvabex.hetaolive.present;

import com.garvabex.hetaolive.contract.GetRongYunTokenContract;
import com.garvabex.hetaolive.methods.IMGetRongYunToeknMethods;
import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;

public class IMGetTokenPresenter extends BasePresenter<GetRongYunTokenContract.GetRongYunTokenView>
        implements GetRongYunTokenContract.Presenter {
    /**
     * Replaced on every request, so only the newest subscriber is ever cancelled by cancel().
     */
    private HttpSubscriber mTokenSubscriber;
    private IMGetRongYunToeknMethods mTokenMethods;

    @Override
    public void cancel() {
        if (mTokenSubscriber != null) {
            mTokenSubscriber.cancel();
        }
    }

    @Override
    public void getRongYunToken(long uid) {
        // Cancels first so that a repeated call replaces the pending subscriber instead of keeping
        // two.
        cancel();
        mTokenSubscriber =
                new HttpSubscriber<>(new IMGetTokenPresenter.GetTokenListener(), getBaseView().getContext());
        if (mTokenMethods == null) {
            mTokenMethods = new IMGetRongYunToeknMethods();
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
            // The null check covers a view that detaches while the request is still running.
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
