package com.midara.classroom.course.event;

/**
 * Asks the course page to reload; with needRefresh it then opens the chapter after chapterId.
 */
public class CourseDetailRefreshEvent {

    public boolean needRefresh;
    public long chapterId;
}
