/*
 * Wraps one mutable status integer, which has no default, in a Serializable data class.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

data class OnlineClassStatus(
    var status : Int
):Serializable
