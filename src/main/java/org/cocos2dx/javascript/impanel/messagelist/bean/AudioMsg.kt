/*
 * Holds an audio message's URL, text and duration, each optional and nullable.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class AudioMsg(var url: String? = null, var txt: String? = null, var audioTime: Long? = null) :
    Serializable {
}
