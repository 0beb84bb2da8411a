package com.midara.classroom.util;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.course.bean.LearningCenterBean;
import com.midara.classroom.reporter.api.DataReportService;
import com.midara.classroom.reporter.bean.DataReportReqBean;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends events to the server's data report and learning center; a failed report is dropped.
 */
public class DataReportManager extends HttpMethods<DataReportService> {

    private static DataReportManager instance;

    private DataReportManager() {
        super(0);
    }

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public void report(DataReportReqBean bean) {
        service.report(bean).subscribeOn(Schedulers.io()).subscribe(response -> {
        }, error -> {
        });
    }

    /**
     * A learning event for the learning center.
     */
    public void report(LearningCenterBean bean) {
        service.reportLearning(bean).subscribeOn(Schedulers.io()).subscribe(response -> {
        }, error -> {
        });
    }
}
