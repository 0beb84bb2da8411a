/*
 * Immutable holder for nullable article id, video id, video type and URL path, each defaulting to
 * null.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class MainModelInfo(
    val article_id: Int? = null,
    val video_id: Int? = null,
    val video_type: Int? = null,
    val url_path: String? = null
    ) : CommInfo(), Serializable
