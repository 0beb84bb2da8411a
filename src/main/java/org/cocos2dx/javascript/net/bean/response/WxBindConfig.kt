/*
 * Wraps one Int config value, wxBindMaxNumber.
 */
package org.cocos2dx.javascript.net.bean.response

data class WxBindConfig(
		val wxBindMaxNumber: Int
)
