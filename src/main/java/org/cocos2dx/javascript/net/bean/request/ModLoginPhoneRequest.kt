/*
 * Asks to change the login phone number, confirmed by a verification code string.
 */
package org.cocos2dx.javascript.net.bean.request

import org.cocos2dx.javascript.CocosManager

/**
 * Omitting userId takes the CocosManager user id.
 */
data class ModLoginPhoneRequest(
        val userId:Int= CocosManager.getInstance().userId.toInt(),
        /**
         * 新手机号码
         */
        val phoneNumber: String,
        /**
         * 验证码
         */
        val verifyCode: String
)
