/*
 * Retrofit endpoints for reporting: report posts a data report event and reportLearning a
 * learning-center event, each sending its bean as the request body; the answer's data is untyped,
 * so only its wrapper matters.
 */
package com.midara.classroom.reporter.api;

import com.midara.classroom.course.bean.LearningCenterBean;
import com.midara.classroom.network.base.ResponseWrapper;
import com.midara.classroom.reporter.bean.DataReportReqBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataReportService {

    @POST("reporter/v1/data/report")
    Observable<ResponseWrapper<Object>> report(@Body DataReportReqBean bean);

    @POST("learning-center/v1/event/report")
    Observable<ResponseWrapper<Object>> reportLearning(@Body LearningCenterBean bean);
}
