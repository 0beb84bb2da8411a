package com.midara.classroom.course.event;

/**
 * A live class ended; the course page reloads.
 */
public class NativeLiveFinishEvent {
}
