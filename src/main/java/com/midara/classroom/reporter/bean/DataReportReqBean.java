/*
 * Request body of one data report event, filled through setters only; DataReportManager.report
 * sends it to the server.
 */
package com.midara.classroom.reporter.bean;

/**
 * One event for the server's data report (eventType 1 with type 0: a login; eventType 10: a chapter begun,
 * type by the chapter's kind).
 */
public class DataReportReqBean {

    /**
     * Fields left unset keep the Java defaults: 0 for the numbers and null for eventType and type.
     */
    private long userId;
    /**
     * Text, not a number: holds codes such as those in the class comment or event names from
     * DataReportReqBeanFactory.
     */
    private String eventType;
    private String type;
    private long eventTime;
    private long classId;
    /**
     * levelId is the only int id; the other ids are long.
     */
    private int levelId;
    private long unitId;
    private long templateId;
    private long classCourseId;
    private long chapterId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setClassCourseId(long classCourseId) {
        this.classCourseId = classCourseId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }
}
