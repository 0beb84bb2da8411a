/*
 * Mirrors the class teacher reply: one nested teacher with an id, a nickname and an avatar URL.
 */
package com.midara.classroom.course.bean;

import java.io.Serializable;

/**
 * The class's teacher on IM.
 */
public class IMTeacherInfoBean implements Serializable {

    private TeacherInfoBean teacherInfo;

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public static class TeacherInfoBean implements Serializable {
        /**
         * An int, which matches the int teacherId that CourseDetailService.getChatRoom takes.
         */
        private int id;
        private String nickname;
        private String avatarUrl;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
