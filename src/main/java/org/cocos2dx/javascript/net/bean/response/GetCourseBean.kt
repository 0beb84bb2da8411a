/*
 * Holds course title, detail and url strings; each defaults to an empty string when omitted.
 */
package org.cocos2dx.javascript.net.bean.response

data class GetCourseBean(
    val title: String = "",
    val detail: String = "",
    val url: String = ""
)
