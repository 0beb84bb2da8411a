/*
 * Asks to move the account to a new phone number.
 */
package org.cocos2dx.javascript.net.bean.request

import org.cocos2dx.javascript.CocosManager

/**
 * userId defaults to the current CocosManager user.
 */
data class ModChildAccount(
        val userId:Int= CocosManager.getInstance().userId.toInt(),
        /**
         * 新账号
         */
        val newPhoneNumber:String,
        /**
         * 验证码
         */
        val verifyCode:Int
)
