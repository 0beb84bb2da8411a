/*
 * Decides whether the user is logged in and stores the login token, login type, password state and
 * environment flag in properties delegated to PreferenceHelper under fixed keys. saveLoginInfo
 * writes the token and type here and passes the user record to UserManager. isLogin then checks
 * the stored token against the user id from CocosManager. Callers share one instance through
 * getInstance.
 */
package org.cocos2dx.javascript.base.user

import android.text.TextUtils
import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.LogUtils

/**
 * 控制用户是否登录
 */
class LoginManager {

    /**
     * 是否已经登录
     */
    fun isLogin():Boolean {
        LogUtils.e("login-- $isChangeEnvironment")
        // In debug builds with the environment switch on, a positive user id alone counts as
        // logged in, and the token is not checked.
        if (AppParamsImpl.get().getAppParams().isDebug() && isChangeEnvironment) { // 测试环境下，调试时使用
            if (CocosManager.getInstance().userId > 0L) {
                return true
            }
        }
        // Being logged in needs both a non-empty token and a positive user id. For example, token
        // "abc" with id 0 gives false. The non-short-circuit or evaluates both sides.
        return !(TextUtils.isEmpty(token) or (CocosManager.getInstance().userId <= 0L))
    }

    /**
     * 保存用户登录信息
     * @param token 登录凭证 token
     * @param type 登录方式
     * @param user 用户数据
     */
    fun saveLoginInfo(token:String, type:String, user:UserInfoBean){
        // The token and type are stored here, while the user record goes to UserManager under its
        // own key.
        saveLoginToken(token)
        saveLoginType(type)
        UserManager.getInstance().saveUserInfo(user)
    }

    /**
     * 保存登录凭证 token
     */
    fun saveLoginToken(token:String){
        this.token = token
    }

    /**
     * 保存用户登录类型
     */
    fun saveLoginType(type:String){
        this.type = type
    }

    /**
     * 保存设置密码状态
     */
    fun saveSetPasswordState(state:Boolean){
        isSetPassword = state
    }

    /**
     * Uses the same key string as the token property in UserManager.
     */
    private var token by PreferenceHelper("user_login_token", "")
    private var type by PreferenceHelper("user_login_type", "")
    var isSetPassword by PreferenceHelper("user_set_password", false)
    var isChangeEnvironment by PreferenceHelper("change_environment", false)

    fun getLoginToken():String{
        return token
    }

    fun getLoginType():String{
        return type
    }

    /**
     * 获取用户设置密码的状态
     * @return 是否已经设置过密码
     */
    fun getSetPasswordState():Boolean{
        return isSetPassword
    }

    companion object {
        private var loginManager: LoginManager? = null
        /**
         * Creates the shared instance lazily and takes the class lock only while it is still null.
         */
        fun getInstance(): LoginManager {
            if (loginManager == null) {
                synchronized(LoginManager::class.java) {
                    if (loginManager == null) {
                        loginManager = LoginManager()
                    }
                }
            }
            return loginManager!!
        }
    }
}
