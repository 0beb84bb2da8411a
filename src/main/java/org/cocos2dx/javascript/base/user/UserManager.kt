/*
 * Stores the user record, a token and an IDE version string in PreferenceHelper-delegated
 * properties, and callers share one instance through getInstance. LoginManager.saveLoginInfo
 * passes records to saveUserInfo, and getUserId reads the id from the stored record.
 */
package org.cocos2dx.javascript.base.user

/**
 * 用户个人数据存储
 */
class UserManager {

    fun saveUserInfo(userInfo: UserInfoBean) {
        user = userInfo
    }

    private var user by PreferenceHelper("user_info_content", UserInfoBean())
    private var token by PreferenceHelper("user_login_token", "")                     // 用户 token
    private var ideVersion by PreferenceHelper("ide_version", "1.0.1")

    /**
     * This is a plain field held only in memory, unlike the delegated properties, so each new
     * instance starts it at 0.
     */
    var buyStatus:Int = 0

    fun setIDEVersion(version:String) {
        ideVersion = version
    }

    fun getIDEVersion():String {
        return ideVersion
    }

    fun getUserId():Int {
        return user.id
    }

    fun getUserInfo():UserInfoBean{
        if (user == null) {
            user = UserInfoBean()
        }
        return user
    }

    companion object {
        private var userManager: UserManager? = null
        fun getInstance(): UserManager {
            if (userManager == null) {
                synchronized(UserManager::class.java) {
                    if (userManager == null) {
                        userManager = UserManager()
                    }
                }
            }
            return userManager!!
        }
    }
}
