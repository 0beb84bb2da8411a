/*
 * An IM message as the game receives it: the message with the receive listener's arguments
 * (messages left in the batch, package and offline flags), serialised with Gson.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import io.rong.imlib.model.Message

data class ImMessageBean(
    var imMessage: Message? = null,
    var left: Int = 0,
    var hasPackage: Boolean = false,
    var offline: Boolean = false
)
