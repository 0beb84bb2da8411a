/*
 * Holds icon, title and url strings, each defaulting to an empty string when omitted.
 */
package org.cocos2dx.javascript.net.bean.response

data class IconLinkItem(
    val icon: String = "",
    val title: String = "",
    val url: String = ""
)
