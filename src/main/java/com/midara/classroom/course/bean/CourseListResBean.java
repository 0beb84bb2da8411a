package com.midara.classroom.course.bean;

import java.io.Serializable;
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
    }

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
