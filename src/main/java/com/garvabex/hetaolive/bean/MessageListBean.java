/*
 * Holds a list of chat entries plus a top-level version. ChatsBean describes each entry and has
 * its own nested ExpandBean. Everything is plain fields with direct accessors, so the outer list
 * is whatever ArrayList the last setChats stored. Each entry also carries its own version beside
 * the list's version, and nothing here compares or syncs the two. ChatsBean has both a String
 * msgText and a MsgTextBean msgTextBean, set independently, so one being filled says nothing about
 * the other.
 */
package com.garvabex.hetaolive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 互动数据实体 */
public class MessageListBean implements Serializable {

    /**
     * Null until setChats runs; no empty list is created here, so callers iterating it must check
     * for null.
     */
    private ArrayList<ChatsBean> chats;
    private int version;

    public ArrayList<ChatsBean> getChats() {
        return chats;
    }

    public int getVersion() {
        return version;
    }

    public void setChats(ArrayList<ChatsBean> chats) {
        this.chats = chats;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Static nested, so an entry holds no hidden reference to an outer MessageListBean and
     * serializes on its own.
     */
    public static class ChatsBean implements Serializable {
        private String avatar;
        private int conversationType;
        private ExpandBean expand;
        private String from;
        private String msgText;
        private MsgTextBean msgTextBean;
        private int msgType;
        private String nickName;
        private int role;
        /**
         * A long here while LiveMessageBean.time is an int, so copying between them needs a
         * narrowing cast that loses values above 2147483647.
         */
        private long time;
        private String to;
        private int version;

        public String getAvatar() {
            return avatar;
        }

        public int getConversationType() {
            return conversationType;
        }

        public ExpandBean getExpand() {
            return expand;
        }

        public String getFrom() {
            return from;
        }

        public String getMsgText() {
            return msgText;
        }

        public MsgTextBean getMsgTextBean() {
            return msgTextBean;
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

        public long getTime() {
            return time;
        }

        public String getTo() {
            return to;
        }

        public int getVersion() {
            return version;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setConversationType(int conversationType) {
            this.conversationType = conversationType;
        }

        public void setExpand(ExpandBean expand) {
            this.expand = expand;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setMsgText(String msgText) {
            this.msgText = msgText;
        }

        public void setMsgTextBean(MsgTextBean msgTextBean) {
            this.msgTextBean = msgTextBean;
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

        public void setTime(long time) {
            this.time = time;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Declares no fields, so an instance holds no data.
         */
        public static class MsgTextBean implements Serializable {
        }

        public static class ExpandBean implements Serializable {
        }
    }
}
