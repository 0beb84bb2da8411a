/*
 * Groups class info and audio length text with optional learning and online-status details.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class Extra(var classInfo:String, var audioLen:String,var learningInfo: LearningInfo?,var onlineStatus:OnlineStatus?) : Serializable {
}
