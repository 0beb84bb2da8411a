/*
 * Dialog payload with nullable update and agreement flags; version_no defaults to the same
 * versionName() value that CommInfo stores as superApp_version.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable
import org.cocos2dx.javascript.base.AppParamsImpl

data class DialogInfo(
    val is_updating: Boolean? = null,
    val is_forced_updating: Boolean? = null,
    val is_agree: Boolean? = null,
    val version_no: String = AppParamsImpl.get().getAppParams().versionName()
    ) :
    CommInfo(), Serializable {
}
