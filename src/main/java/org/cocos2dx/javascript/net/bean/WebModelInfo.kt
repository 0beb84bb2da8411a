/*
 * Nullable URL path, query and response strings; any argument left out stays null.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class WebModelInfo(
    val url_path: String? = null,
    val query: String? = null,
    val response: String? = null
) : CommInfo(), Serializable
