/*
 * Holds the login type and session id carried inside every CommInfo payload.
 */
package org.cocos2dx.javascript.net.bean

import android.text.TextUtils
import java.io.Serializable
import org.cocos2dx.javascript.base.user.LoginManager

/**
 * TextUtils.isEmpty treats both null and "" as empty, so loginType is null rather than an empty
 * string when LoginManager has no type.
 */
data class LoginInfo(
    /**
     * 登录方式
     */
    val loginType: String? = if (TextUtils.isEmpty(
            LoginManager.getInstance().loginType
        )
    ) null else
        LoginManager.getInstance().loginType,
    /**
     * 登录成功后的会话唯一标识id
     */
    var sessionId: String? = null, ) : Serializable {
}
