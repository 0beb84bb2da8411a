package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

//初始化
data class InitResponse(
    val geo: Geo? = null,
    val copyright: Copyright? = null
) : Serializable
