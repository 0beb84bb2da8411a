package com.midara.classroom.course.bean;

import java.io.Serializable;

/**
 * What the main screen's course list tells of a day beyond its title.
 */
public class MainCourseResBean implements Serializable {

    /**
     * A teacher of the day's class: the lecturer first, then the tutor.
     */
    public static class Teacher implements Serializable {
        private long id;
        private String name;
        private String headimg;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
