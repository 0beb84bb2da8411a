/*
 * Fetches OSS upload credentials for a session token; map unwraps the answer with getDataOrThrow,
 * so the observer gets either the credentials or a ServerException for any nonzero code.
 */
package com.midara.classroom.reporter.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.network.base.ResponseWrapper;
import com.midara.classroom.reporter.api.ReportUploadService;
import com.midara.classroom.reporter.bean.OSSGetToeknBean;

import io.reactivex.Observer;

public class ReportUploadMethods extends HttpMethods<ReportUploadService> {

    public ReportUploadMethods() {
        super(0);
    }

    public void getOssToken(Observer<OSSGetToeknBean> observer, String token) {
        toSubscribe(service.getOssToken(token).map(ResponseWrapper::getDataOrThrow), observer);
    }
}
