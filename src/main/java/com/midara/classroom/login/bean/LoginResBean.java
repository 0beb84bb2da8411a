/*
 * Holds a login answer: the token, the WeChat and phone bind flags, and a nested user with an id
 * and a WeChat name, all exposed through getters.
 */
package com.midara.classroom.login.bean;

import java.io.Serializable;

/**
 * A login's answer: the session token, the bind flags and the user.
 */
public class LoginResBean implements Serializable {

    /**
     * There are no setters or constructors, so these private fields can only be filled by
     * reflection, such as a deserializer.
     */
    private String token;
    private boolean mIsBindingWeiXin;
    private boolean mIsBindingPhoneNumber;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public boolean ismIsBindingWeiXin() {
        return mIsBindingWeiXin;
    }

    public boolean ismIsBindingPhoneNumber() {
        return mIsBindingPhoneNumber;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo implements Serializable {
        private long userId;
        private String wxName;

        public long getUserId() {
            return userId;
        }

        public String getWxName() {
            return wxName;
        }
    }
}
