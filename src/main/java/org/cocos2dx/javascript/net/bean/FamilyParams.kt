/*
 * Identifies the caller for reporting: the platform is fixed to "app", and distinctId switches
 * between a device value and the user id depending on login state.
 */
package org.cocos2dx.javascript.net.bean

import android.provider.Settings
import java.io.Serializable
import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.user.LoginManager

data class FamilyParams(
    val familyPlatform: String = "app",
    /*
        设备id，未登录则获取设备号，登录后使用当前用户的id
         */
    val distinctId: String =
        if (!LoginManager.getInstance().isLogin) {
            Settings.System.getString(
                AppParamsImpl.get().getAppParams().context().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } else {
            "" + CocosManager.getInstance().userId
        }

) : Serializable {

}
