package com.midara.classroom.course.event;

/**
 * A learning report page was closed; the course page reloads its progress.
 */
public class LearningReportFinishEvent {
}
