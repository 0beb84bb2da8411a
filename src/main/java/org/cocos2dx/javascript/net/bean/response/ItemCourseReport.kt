/*
 * Groups an optional homework and an optional exam; each defaults to null when omitted.
 */
package org.cocos2dx.javascript.net.bean.response

data class ItemCourseReport(
    val homework: ItemHomework? = null,
    val exam: ItemExam? = null
)
