/*
 * Profile answer from UserInfoMethods.getUserInfo; it has getters only, with no setters or
 * constructor.
 */
package com.midara.classroom.myself.bean;

import java.io.Serializable;

/**
 * The user's profile.
 */
public class UserInfoResBean implements Serializable {

    private String nickname;
    private String childAvatar;
    private long goldCount;

    public String getNickname() {
        return nickname;
    }

    public String getChildAvatar() {
        return childAvatar;
    }

    public long getGoldCount() {
        return goldCount;
    }
}
