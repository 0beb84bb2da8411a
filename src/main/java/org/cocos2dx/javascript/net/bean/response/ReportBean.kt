/*
 * Immutable value with generated equality and copy over name, time and url.
 */
package org.cocos2dx.javascript.net.bean.response

data class ReportBean(
  val name: String,
  val time: Long,
  val url: String
)
