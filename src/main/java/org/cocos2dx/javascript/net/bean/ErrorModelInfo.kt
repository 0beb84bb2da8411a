/*
 * Error payload carrying an optional code and message beside the CommInfo context.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class ErrorModelInfo(
    val errorCode: Int? = null,
    val errorMsg: String? = null,
) : CommInfo(), Serializable {

}
