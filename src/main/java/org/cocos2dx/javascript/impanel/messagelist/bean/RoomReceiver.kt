/*
 * Identifies a room receiver by class, project, unit and course ids, each nullable.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class RoomReceiver(
    var classId: Int? = null,
    var projectNum: Int? = null,
    var unitId: Int? = null,
    var courseId: Int? = null
): Serializable
