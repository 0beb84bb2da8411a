package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

/**
 * 从服务端返回的版本信息
 *
 * @property optional 是否为可选更新
 * @property newVersion 服务器版本
 * @property url 下载链接
 * @property zipLength zip 包的长度
 * @property zipMd5 zip 包的 md5
 */
data class IDEVersionBean(
    var updateType: String?,
    var optional: Boolean?,
    var newVersion: String,
    var url: String?,
    var zipLength: Long?,
    var zipMd5: String?
) : Serializable
