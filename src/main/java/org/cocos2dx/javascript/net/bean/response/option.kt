/*
 * Serializable holder of content, two picture URLs, an audio URL and a correct flag.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

data class option(
		val appPicUrl: String,
		val audioUrl: String,
		val content: String,
		val correct: Boolean,
		val picUrl: String
): Serializable
