/*
 * Holds a state record with a string id, an int open, a string status, a boolean ban, a version,
 * and a nested UserBean carrying avatar, id and nickname. All of these are plain fields behind
 * direct accessors.
 */
package com.garvabex.hetaolive.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpleckBean implements Serializable {

    /** id : string open : 0 status : string user : {"avatar":"string","id":"string","nickname":"string"} version : 0 */
    private String id;

    private int open;
    private String status;
    private UserBean user;
    /**
     * Missing from the field list in the comment above; as a primitive boolean it reads false
     * until setBan is called.
     */
    private boolean ban;

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    /** 版本号 */
    private int version;

    public String getId() {
        return id;
    }

    public int getOpen() {
        return open;
    }

    public String getStatus() {
        return status;
    }

    public UserBean getUser() {
        return user;
    }

    public int getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Static nested, so a UserBean serializes without an outer SpleckBean.
     */
    public static class UserBean implements Serializable {
        private String avatar;
        /**
         * Gson's SerializedName maps the JSON key id onto idX, so renaming the Java field keeps
         * the wire name, while changing the annotation value stops id from being read.
         */
        @SerializedName("id")
        private String idX;

        public String getAvatar() {
            return avatar;
        }

        public String getIdX() {
            return idX;
        }

        public String getNickname() {
            return nickname;
        }

        private String nickname;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
