/*
 * Mirrors the IM status reply: a list whose entries each wrap an ImStatus holding a numeric
 * status.
 */
package com.midara.classroom.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The IM status of the users asked for, in the order asked.
 */
public class IMTeacherStatusBean implements Serializable {

    /**
     * Read by position: element i belongs to the i-th user sent in IMTeacherStatusRequestBean's
     * users.
     */
    private List<StatusInfo> statusInfo;

    public List<StatusInfo> getStatusInfo() {
        return statusInfo;
    }

    public static class StatusInfo implements Serializable {
        private ImStatus imStatus;

        public ImStatus getImStatus() {
            return imStatus;
        }
    }

    public static class ImStatus implements Serializable {
        /**
         * 1: online.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
