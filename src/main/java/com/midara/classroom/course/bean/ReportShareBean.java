package com.midara.classroom.course.bean;

/**
 * A link the learning-report page asks to share.
 */
public class ReportShareBean {

    private String title;
    private String desc;
    private String linkURL;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLinkURL() {
        return linkURL;
    }
}
