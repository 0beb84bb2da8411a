/*
 * Holds a code message's language, line-number flag text and URL, all required.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class CodeMsg(var language: String, var hasLineNum: String, var url: String) : Serializable {
}
