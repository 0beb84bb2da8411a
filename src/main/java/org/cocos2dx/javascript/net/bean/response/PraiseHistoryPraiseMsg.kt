/*
 * The praise slot of a message body (MsgBody.praiseMsg); nothing in the app reads its fields.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

class PraiseHistoryPraiseMsg : Serializable
