/*
 * Carries a title and its content text; both are required and cannot be null.
 */
package org.cocos2dx.javascript.net.bean.response

data class Disagree(
    val content: String,
    val title: String
)
