package com.midara.classroom.course.bean;

import java.io.Serializable;

/**
 * The IM chat room of a unit's class.
 */
public class IMRoomIdBean implements Serializable {

    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
