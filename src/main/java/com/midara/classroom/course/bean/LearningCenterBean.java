/*
 * Builds one learning event field by field before it is sent. It has only setters and no getters,
 * so it is filled in code and read only through its fields, for example by Gson. Each event names
 * a source (sourceId, sourceType) and its parent (parentSourceId, parentSourceType), alongside the
 * user, class, template, level and unit with their sequences. The payload travels as a string in
 * eventData, tagged by eventDataVersion.
 */
package com.midara.classroom.course.bean;

/**
 * One learning event for the learning center (e.g. "begin" of a chapter, with its unit as parent).
 */
public class LearningCenterBean {

    /**
     * subjectId and tenantId are ints; every id from classId through parentSourceId is a long.
     */
    private int subjectId;
    private int tenantId;
    private String clientAppName;
    private String version;
    private String uniqId;
    private long classId;
    private String eventType;
    private long userId;
    private long templateId;
    private long levelId;
    private long levelSequence;
    private long unitId;
    private long unitSequence;
    /**
     * The caller chooses the unit of this value; nothing here converts it.
     */
    private long clientTime;
    private long sourceId;
    private String sourceType;
    private long parentSourceId;
    private String parentSourceType;
    private String eventDataVersion;
    /**
     * A string, so any structured payload must be encoded by the caller before it is set.
     */
    private String eventData;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setClientAppName(String clientAppName) {
        this.clientAppName = clientAppName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public void setLevelSequence(long levelSequence) {
        this.levelSequence = levelSequence;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setUnitSequence(long unitSequence) {
        this.unitSequence = unitSequence;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setParentSourceId(long parentSourceId) {
        this.parentSourceId = parentSourceId;
    }

    public void setParentSourceType(String parentSourceType) {
        this.parentSourceType = parentSourceType;
    }

    public void setEventDataVersion(String eventDataVersion) {
        this.eventDataVersion = eventDataVersion;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
