/*
 * Wraps a read-only list of history message beans as one serializable value.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class IMMsgHistoryBeanList(val msgList: List<IMMsgHistoryBean>) : Serializable
