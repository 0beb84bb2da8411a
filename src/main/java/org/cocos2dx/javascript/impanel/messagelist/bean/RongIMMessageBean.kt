/*
 * The JSON text of an IM text message: msgBody is a MsgBody as Base64 JSON.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

data class RongIMMessageBean(var msgBody: String? = null)
