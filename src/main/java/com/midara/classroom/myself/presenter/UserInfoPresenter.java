package com.midara.classroom.myself.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.base.BaseViewListener;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.myself.bean.UserInfoResBean;
import com.midara.classroom.myself.methods.UserInfoMethods;

/**
 * Fetches the logged-in user's profile and keeps it in the session, where the course page reads
 * it for the game; on an error the session keeps the profile it had.
 */
public class UserInfoPresenter extends BasePresenter<BaseViewListener> {

    private final UserInfoMethods userInfoMethods = new UserInfoMethods();

    public void loadUserInfo(long userId) {
        userInfoMethods.getUserInfo(new HttpSubscriber<>(new SubscriberOnNextListener<UserInfoResBean>() {
            @Override
            public void onNext(UserInfoResBean userInfo) {
                UserSessionManager.getInstance().setUserInfo(userInfo);
            }

            @Override
            public void onError(long errorCode, String message) {
            }

            @Override
            public void onCompleted() {
            }
        }, getBaseView().getContext()), userId);
    }
}
