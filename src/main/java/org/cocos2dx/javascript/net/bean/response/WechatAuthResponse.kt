/*
 * Response data for a WeChat authorisation: phone-binding flags, a token and user info.
 */
package org.cocos2dx.javascript.net.bean.response

import org.cocos2dx.javascript.base.user.UserInfoBean

data class WechatAuthResponse(
		val isBindingOtherPhoneNumber: Boolean,
		val isBindingPhoneNumber: Boolean,
		val token: String,
		val userInfo: UserInfoBean
)
