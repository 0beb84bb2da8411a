package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

/**
 * im oss 获取
 */
data class ImOssGetToeknBean(
    var accessKeyId: String?,
    var accessKeySecret: String?,
    var bucket: String?,
    var securityToken: String?,
    var currentTs: Long?,
    var expiration: Long?
) : Serializable
