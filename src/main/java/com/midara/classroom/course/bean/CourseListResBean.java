/*
 * Mirrors the course list reply as a list of weeks, each with its days. A DayCourse carries the
 * ids that a day's page needs (unit, class course, course, template, live class, subject), its
 * lock and opening countdown, and its teachers. WeekCourse adds mExpend, a list UI flag that is
 * transient, so neither Gson nor Java serialization reads or writes it, and it starts false after
 * parsing.
 */
package com.midara.classroom.course.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses as weeks of days.
 */
public class CourseListResBean implements Serializable {

    private List<WeekCourse> weekCourseList;

    public List<WeekCourse> getWeekCourseList() {
        return weekCourseList;
    }

    public static class WeekCourse implements Serializable {
        private String name;
        /**
         * The week's order number from the server; the list is kept as received, and nothing here
         * sorts by this number.
         */
        private int sequence;
        private List<DayCourse> dayCourseList;
        /**
         * Whether the week's group is expanded in the list.
         */
        public transient boolean mExpend;

        public String getName() {
            return name;
        }

        public int getSequence() {
            return sequence;
        }

        public List<DayCourse> getDayCourseList() {
            return dayCourseList;
        }
    }

    public static class DayCourse implements Serializable {
        private String name;
        private int sequence;
        private float ratingBarNum;
        private String dateInfo;
        private long seconds4Open;
        private boolean lock;
        private Ext ext;
        /**
         * An int, while the day's other ids are longs; CourseDetailService.getCourseDetail also
         * takes unitId as an int.
         */
        private int unitId;
        private long classCourseId;
        private long courseId;
        private boolean haveLiveBroadcast;
        private long beginTime;
        private long courseUnionId;
        private long templateId;
        private long questionId;
        /**
         * Declared as ArrayList, so Gson fills it as an ArrayList of MainCourseResBean.Teacher.
         */
        private ArrayList<MainCourseResBean.Teacher> teachers;
        private int imVisible;
        private int intervenceInClassStatus;
        private long liveClassId;
        private int subjectId;

        public String getName() {
            return name;
        }

        public int getSequence() {
            return sequence;
        }

        public float getRatingBarNum() {
            return ratingBarNum;
        }

        public String getDateInfo() {
            return dateInfo;
        }

        /**
         * Seconds until the day opens; 0 when it is open.
         */
        public long getSeconds4Open() {
            return seconds4Open;
        }

        public boolean isLock() {
            return lock;
        }

        public Ext getExt() {
            return ext;
        }

        public int getUnitId() {
            return unitId;
        }

        public long getClassCourseId() {
            return classCourseId;
        }

        public long getCourseId() {
            return courseId;
        }

        public boolean isHaveLiveBroadcast() {
            return haveLiveBroadcast;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getCourseUnionId() {
            return courseUnionId;
        }

        public long getTemplateId() {
            return templateId;
        }

        public long getQuestionId() {
            return questionId;
        }

        /**
         * The class's teachers: the lecturer, then the tutor.
         */
        public ArrayList<MainCourseResBean.Teacher> getTeachers() {
            // Null when the reply has no teachers key, so a caller reading index 0 or 1 must check
            // for null and the size.
            return teachers;
        }

        public int getImVisible() {
            return imVisible;
        }

        public int getIntervenceInClassStatus() {
            return intervenceInClassStatus;
        }

        public long getLiveClassId() {
            return liveClassId;
        }

        public int getSubjectId() {
            return subjectId;
        }
    }

    /**
     * Same shape as CourseDetailResBean.Ext but a distinct class, so the two are not
     * interchangeable.
     */
    public static class Ext implements Serializable {
        /**
         * 4: an exclusive course.
         */
        private int categoryType;

        public int getCategoryType() {
            return categoryType;
        }
    }
}
