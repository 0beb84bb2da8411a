package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

//即时通讯
data class ImResponse(
    val SendResult: SendResult
) : Serializable
