package com.midara.classroom.login.bean;

import java.io.Serializable;

/**
 * The answer to a request for a verification code: the phone it was sent to, and its user's id
 * when the phone has an account.
 */
public class ObtainVercodeBean implements Serializable {

    private String phoneNumber;
    private long userId;

    public long getUserId() {
        return userId;
    }
}
