/*
 * Holds a status code, a Long time and a typed extension, and is Serializable so Java
 * serialization can carry it.
 */
package org.cocos2dx.javascript.net.bean.response

import org.cocos2dx.javascript.net.bean.data.OnLineStatusExtention
import java.io.Serializable

data class ImStatusInfo(
        var status : Int,
        var time: Long,
        var extension: OnLineStatusExtention

) : Serializable
