package com.midara.classroom.course.bean;

/**
 * Asks the IM status of users ("teacher:ID") for a user ("ms:ID") in a business.
 */
public class IMTeacherStatusRequestBean {

    private String business;
    private String user;
    private String[] users;

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }
}
