/*
 * The slot of a command message in MsgBody; nothing in the app reads its fields.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

class CmdMsg : Serializable
