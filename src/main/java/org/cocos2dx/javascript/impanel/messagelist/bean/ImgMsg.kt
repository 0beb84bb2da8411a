/*
 * An image message's URL, null by default.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class ImgMsg(var url: String? = null) : Serializable
