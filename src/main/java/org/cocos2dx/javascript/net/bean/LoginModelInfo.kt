/*
 * Login outcome payload: nullable is_success, is_bind and para on top of the CommInfo context.
 */
package org.cocos2dx.javascript.net.bean

import java.io.Serializable

data class LoginModelInfo(
    val is_success: Boolean? = null,
    val para: Int? = null,
    val is_bind: Boolean? = null ,
    ) : CommInfo(), Serializable {

}
