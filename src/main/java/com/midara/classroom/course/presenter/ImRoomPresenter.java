package com.midara.classroom.course.presenter;

import com.midara.classroom.course.contract.ImRoomContract;

/**
 * Gets the IM chat room of the unit's class with its teacher.
 */
public class ImRoomPresenter extends CoursePagePresenter<ImRoomContract.ImRoomView> {

    public void requestChatRoom(long userId, long courseId, long unitId, int teacherId, String scene) {
        methods().getChatRoom(subscriber(ImRoomContract.ImRoomView::onImRoomId, null), userId, courseId, unitId, teacherId, scene);
    }
}
