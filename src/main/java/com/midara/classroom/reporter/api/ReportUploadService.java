/*
 * Retrofit endpoint that fetches OSS upload credentials, sending the caller's session token in a
 * token header; the answer wraps the credentials.
 */
package com.midara.classroom.reporter.api;

import com.midara.classroom.network.base.ResponseWrapper;
import com.midara.classroom.reporter.bean.OSSGetToeknBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ReportUploadService {

    @GET("reporter/v1/oss/token")
    Observable<ResponseWrapper<OSSGetToeknBean>> getOssToken(@Header("token") String token);
}
