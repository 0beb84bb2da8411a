/*
 * Immutable holder; the field `object` is backticked because it is a Kotlin keyword.
 */
package org.cocos2dx.javascript.net.bean.response

data class Refunds(
    val data: List<Any>,
    val has_more: Boolean,
    val `object`: String,
    val url: String
)
