/*
 * Mirrors the live classes reply: a list of lives, each with an Info holding its id and stream
 * URL, and the courses it serves. A Course pairs a class id with a unit id, so a caller can pick
 * the live whose course matches its own class and unit.
 */
package com.midara.classroom.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The live classes of a live class id, each with the courses it belongs to.
 */
public class LiveBroadcastResBean implements Serializable {

    private List<Live> lives;

    public List<Live> getLives() {
        return lives;
    }

    public static class Live implements Serializable {
        private Info info;
        private List<Course> courses;

        public Info getInfo() {
            return info;
        }

        public List<Course> getCourses() {
            return courses;
        }
    }

    public static class Info implements Serializable {
        /**
         * liveId is a string, unlike the numeric ids in Course.
         */
        private String liveId;
        private String liveUrl;

        public String getLiveId() {
            return liveId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }
    }

    public static class Course implements Serializable {
        private long classId;
        private long unitId;

        public long getClassId() {
            return classId;
        }

        public long getUnitId() {
            return unitId;
        }
    }
}
