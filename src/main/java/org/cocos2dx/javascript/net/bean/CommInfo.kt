/*
 * Base class for every report bean, filling in user, channel, app, version and login context from
 * global singletons.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable
import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl

/**
 * Defaults run on each construction, so an instance captures user and login state as of its
 * creation and won't follow later changes.
 */
open class CommInfo(
    /**
     * 用户id
     */
    val userId: Int = CocosManager.getInstance().userId.toInt(),

    /**
     * 渠道名称
     */
    val channel: String = AppParamsImpl.get().getAppParams().channel(),

    /**
     * 当前登录状态信息
     */
    var loginInfo: LoginInfo = LoginInfo(),

    /**
     * 应用名称
     */
    var appName: String = "parents_app",
    /**
     * 父母版本号
     */
    var superApp_version: String = AppParamsImpl.get().getAppParams().versionName(),
    /**
     * 来源地址
     */
    var referer_url: String? = null,
    /**
     * 错误上报信息
     */
    var errorModelInfo: ErrorModelInfo? = null,

    /**
     * 用于区分游客和非游客
     */
    var family: FamilyParams = FamilyParams()

) : Serializable {



}
