/*
 * Report payload adding a course-list subject to the shared CommInfo fields.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class ClassModelInfo(
    val courseList_subject: String? = null
    ) :
    CommInfo(), Serializable {
}
