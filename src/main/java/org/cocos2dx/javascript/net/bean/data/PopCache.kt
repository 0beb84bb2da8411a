/*
 * Id, show time and show category as required non-null strings, serializable as one record.
 */
package org.cocos2dx.javascript.net.bean.data

import java.io.Serializable

data class PopCache(
    val id: String,
    val showTime: String,
    val showCategory: String
): Serializable
