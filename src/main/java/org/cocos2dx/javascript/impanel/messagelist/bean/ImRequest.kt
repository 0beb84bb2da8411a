/*
 * Data describing a message from one sender to optional user receivers or room receivers, with its
 * body.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class ImRequest(
    val sender: String,
    val receivers: Array<String>? = null,
    val roomReceivers: Array<RoomReceiver>? = null,
    var msgBody: MsgBody,
    var business: String,
    var appId: String
): Serializable
