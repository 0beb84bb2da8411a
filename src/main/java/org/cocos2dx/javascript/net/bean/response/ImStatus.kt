/*
 * Holds an online status code, an Int time and an untyped extension.
 */
package org.cocos2dx.javascript.net.bean.response

data class ImStatus(
    val extension: Any,
    val status: Int,
    val time: Int
)
