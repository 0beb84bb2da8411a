/*
 * Pairs an optional url and text, both null by default, and is Serializable.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class VideoMsg(var url: String? = null, var txt: String? = null) : Serializable
