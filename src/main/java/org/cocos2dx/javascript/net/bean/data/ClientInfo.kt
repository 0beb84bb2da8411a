/*
 * Holds app version and OS as mutable nullable properties with no defaults, so callers must pass
 * both.
 */
package org.cocos2dx.javascript.net.bean.data

import java.io.Serializable

data class ClientInfo(
    var appVersion: String?,
    var os: String?
): Serializable
