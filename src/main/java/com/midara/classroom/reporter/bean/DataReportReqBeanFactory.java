/*
 * Starts a data report event with only the event name and the logged-in user's id filled in; the
 * caller sets the time and the other fields before sending.
 */
package com.midara.classroom.reporter.bean;

import com.midara.classroom.login.manager.UserSessionManager;

/**
 * Data report events of the logged-in user, by event name.
 */
public class DataReportReqBeanFactory {

    public static final String EVENT_NAME_LEARNING_REPORT_ENTER_CLICK = "learning_report_enter_click";
    public static final String EVENT_NAME_LEARNING_REPORT_REAL_SHARE_CLICK = "learning_report_real_share_click";

    public static DataReportReqBean get(String eventName) {
        DataReportReqBean bean = new DataReportReqBean();
        bean.setEventType(eventName);
        // The user id is read from the session at each call, so a bean keeps whatever id the
        // session held when it was made.
        bean.setUserId(UserSessionManager.getInstance().getUserId());
        return bean;
    }
}
