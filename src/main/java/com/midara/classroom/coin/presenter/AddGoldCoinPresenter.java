/*
 * Asks the server to credit gold coins for one unit of a class course and passes the outcome to
 * the attached view. Each call gives AddGoldCoinMethods a subscriber together with the session
 * token and the three ids. The server's data goes to onAddGoldCoinFinish and a failure goes to
 * onAddGoldCoinError. The view is looked up again inside each callback, so a view detached while
 * the request runs receives nothing.
 */
package com.midara.classroom.coin.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.coin.contract.AddGoldCoinCallback;
import com.midara.classroom.coin.methods.AddGoldCoinMethods;
import com.midara.classroom.login.manager.UserSessionManager;

/**
 * Asks the server for the gold coins a share of a report earns.
 */
public class AddGoldCoinPresenter extends BasePresenter<AddGoldCoinCallback> {

    private AddGoldCoinMethods addGoldCoinMethods;

    public void addGoldCoin(long classCourseId, int unitId, long userId) {
        if (addGoldCoinMethods == null) {
            addGoldCoinMethods = new AddGoldCoinMethods();
        }
        // The view's context is read while the call is built, so a view must be attached when
        // addGoldCoin is invoked.
        addGoldCoinMethods.addGoldCoin(new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object data) {
                if (getBaseView() != null) {
                    getBaseView().onAddGoldCoinFinish(data);
                }
            }

            @Override
            public void onError(long errorCode, String message) {
                if (getBaseView() != null) {
                    getBaseView().onAddGoldCoinError((int) errorCode, message);
                }
            }

            // Completion needs no handling here.
            @Override
            public void onCompleted() {
            }
        }, getBaseView().getContext()), UserSessionManager.getInstance().getToken(), classCourseId, unitId, userId);
    }
}
