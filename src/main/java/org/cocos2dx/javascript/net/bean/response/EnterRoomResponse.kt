/*
 * Holds a room id; roomId is a var, so it can be reassigned after construction.
 */
package org.cocos2dx.javascript.net.bean.response

data class EnterRoomResponse(
    var roomId: String
)
