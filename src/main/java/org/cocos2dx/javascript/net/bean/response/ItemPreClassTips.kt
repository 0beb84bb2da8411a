/*
 * Holds title, detail and url strings with no defaults, so all three must be supplied.
 */
package org.cocos2dx.javascript.net.bean.response

data class ItemPreClassTips(
    val title: String,
    val detail: String,
    val url: String
)
