/*
 * Wraps any nullable payload as a serializable custom message body, defaulting to null.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class CustomMsg(var msg: Any? = null) : Serializable {
}
