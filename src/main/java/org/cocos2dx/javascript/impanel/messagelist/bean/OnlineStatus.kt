/*
 * The online-status slot of a message's Extra; nothing in the app reads its fields.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

class OnlineStatus : Serializable
