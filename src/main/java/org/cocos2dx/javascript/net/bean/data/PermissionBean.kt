/*
 * A title and description pair with non-null defaults; unlike the other beans it is not
 * Serializable.
 */
package org.cocos2dx.javascript.net.bean.data

data class PermissionBean(
    val title: String = "",
    val desc: String = ""
)
