package com.midara.classroom.course.event;

/**
 * Turns the course page's pull to refresh off (disabled) or on.
 */
public class PullRefreshModeEvent {

    private final boolean disabled;

    public PullRefreshModeEvent(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
