package com.midara.classroom.course.event;

/**
 * Asks the course page to upload a learning-record file: localFileName under the app's files
 * directory, stored as objectName under the learning-record prefix.
 */
public class UploadRecordEvent {

    private final String localFileName;
    private final String objectName;

    public UploadRecordEvent(String localFileName, String objectName) {
        this.localFileName = localFileName;
        this.objectName = objectName;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getObjectName() {
        return objectName;
    }
}
