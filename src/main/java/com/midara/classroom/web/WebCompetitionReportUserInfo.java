package com.midara.classroom.web;

/**
 * The user the competition-report page is shown to.
 */
public class WebCompetitionReportUserInfo {

    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
