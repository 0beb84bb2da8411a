/*
 * An immutable pair of strings; both must be supplied because neither has a default.
 */
package org.cocos2dx.javascript.net.bean.response

data class DataBean(
    val sdkName: String,//登录的第三方平台名称
    val loginData: String//登录数据

)
