/*
 * Asks to set a new password; secret defaults to empty, so only userId and verifyCode must be
 * given.
 */
package org.cocos2dx.javascript.net.bean.request

data class ModPsdRequest(
        /**
         * 新密码
         */
        val  secret:String="",
        val userId:Int,
        /**
         * 验证码
         */
        val verifyCode:   Int
)
