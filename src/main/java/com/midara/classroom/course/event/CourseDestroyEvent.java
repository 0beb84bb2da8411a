package com.midara.classroom.course.event;

/**
 * Posted when a course page is destroyed.
 */
public class CourseDestroyEvent {
}
