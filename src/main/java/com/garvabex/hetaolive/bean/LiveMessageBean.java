/*
 * Holds one interactive message as plain mutable fields, each with a getter and setter and no
 * logic, so a reader always sees exactly what the last setter stored. Implementing Serializable
 * without a serialVersionUID means the runtime derives one from the class shape. Adding, removing
 * or retyping a field therefore breaks reading instances that were serialized before the change.
 */
package com.garvabex.hetaolive.bean;

import java.io.Serializable;
import java.util.Map;

/** 互动消息实体 */
public class LiveMessageBean implements Serializable {
    private String avatar;
    private int conversationType;
    /**
     * Values are Integer, so unboxing a missing key's null into an int throws instead of giving 0.
     */
    private Map<String, Integer> expand;
    private String from;
    private String msgText;
    private int msgType;
    private String nickName;
    private int role;
    private int time;
    private String to;

    public String getAvatar() {
        return avatar;
    }

    public int getConversationType() {
        return conversationType;
    }

    public Map<String, Integer> getExpand() {
        return expand;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgText() {
        return msgText;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public int getTime() {
        return time;
    }

    public String getTo() {
        return to;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show through
     * getExpand.
     */
    public void setExpand(Map<String, Integer> expand) {
        this.expand = expand;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
