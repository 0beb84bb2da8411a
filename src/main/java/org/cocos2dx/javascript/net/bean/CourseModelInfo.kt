/*
 * Course payload: nullable course, subject, unit and class ids on top of the CommInfo context.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class CourseModelInfo(
    val course_id: Int? = null,
    val subject_id: Int? = null,
    val unit_id: Int? = null,
    val class_id: Int? = null
) :
    CommInfo(), Serializable {
}
