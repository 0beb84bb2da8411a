package com.midara.classroom.myself.bean;

/**
 * A new password for a user, with the verification code sent to the user's phone.
 */
public class SetNewPassWordByUserIdBean {

    private final long userId;
    private final String verifyCode;
    private final String password;

    public SetNewPassWordByUserIdBean(long userId, String verifyCode, String password) {
        this.userId = userId;
        this.verifyCode = verifyCode;
        this.password = password;
    }
}
