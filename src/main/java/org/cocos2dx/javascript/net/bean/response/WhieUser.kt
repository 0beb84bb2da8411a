/*
 * Holds an allowlist id, a user id and two Long time values.
 */
package org.cocos2dx.javascript.net.bean.response

data class WhieUser(
		val allowlistId: Int,
		val ctime: Long,
		val userId: Int,
		val utime: Long
)
