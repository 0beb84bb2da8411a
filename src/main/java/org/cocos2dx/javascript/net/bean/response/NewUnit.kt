/*
 * Holds one unit's data in a data class whose fields are all read-only except locked, which can be
 * changed after construction.
 */
package org.cocos2dx.javascript.net.bean.response

/**
 * Every property has a default, so any value left out becomes an empty string, zero or false.
 */
data class NewUnit(
    val avatar: String = "",
    val classId: Int = 0,
    val complete: Boolean = false,
    val completeChapter: Int = 0,
    val description: String = "",
    val id: Int = 0,
    val knowledge: String = "",
    var locked: Boolean = false,
    val lockedDesc: String = "",
    val name: String = "",
    val openTime: Long = 0,
    val pdf: String = "",
    val totalChapter: Int = 0,
    val unitOrder: Int = 0,
    val isTeacher: Boolean = false,//是否加入教师团Id
    val isOrderPool: Boolean = false,
    val isUnActived: Boolean = false,
    val teacherName: String = "",//教师姓名
)
