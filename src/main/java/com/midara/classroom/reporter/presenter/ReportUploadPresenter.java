/*
 * Fetches OSS credentials with the session token and passes either them or the failure to the
 * view; upload itself only requests the credentials.
 */
package com.midara.classroom.reporter.presenter;

import com.garvabex.hetaolive.network.base.BasePresenter;
import com.garvabex.hetaolive.network.subscribers.HttpSubscriber;
import com.garvabex.hetaolive.network.subscribers.SubscriberOnNextListener;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.reporter.contract.ReportUploadContract;
import com.midara.classroom.reporter.methods.ReportUploadMethods;

/**
 * Fetches the OSS credentials for uploading learning records.
 */
public class ReportUploadPresenter extends BasePresenter<ReportUploadContract.ReportUploadView> {

    /**
     * Created on the first upload and reused by later calls.
     */
    private ReportUploadMethods reportUploadMethods;

    public void upload() {
        if (reportUploadMethods == null) {
            reportUploadMethods = new ReportUploadMethods();
        }
        // The token is read from the session when upload is called and sent as the request header.
        reportUploadMethods.getOssToken(new HttpSubscriber<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object ossToken) {
                // Each callback checks for the view first, since the answer can come after the
                // view has detached.
                if (getBaseView() != null) {
                    getBaseView().onOssToken(ossToken);
                }
            }

            @Override
            public void onError(long errorCode, String message) {
                if (getBaseView() != null) {
                    getBaseView().onOssUploadFailed(errorCode, message);
                }
            }

            @Override
            public void onCompleted() {
            }
        }, getBaseView().getContext()), UserSessionManager.getInstance().getToken());
    }
}
