package com.midara.classroom.course.bean;

import java.io.Serializable;

/**
 * The school activity of a class (an ACTIVITY chapter opens its page).
 */
public class CourseSchoolActivityResBean implements Serializable {

    private long businessId;
    private long schoolClassId;

    public long getBusinessId() {
        return businessId;
    }

    public long getSchoolClassId() {
        return schoolClassId;
    }
}
