/*
 * A text message's text, null by default.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class TxtMsg(var txt: String? = null) : Serializable
