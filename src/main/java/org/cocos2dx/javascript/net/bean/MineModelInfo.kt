/*
 * Holds an optional success flag, article id, index and URL path, each defaulting to null.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class MineModelInfo(
    val is_success: Boolean? = null,
    val articleId: Int? = null,
    val index: Int? = null,
    val urlPath: String? = null
) : CommInfo(), Serializable
