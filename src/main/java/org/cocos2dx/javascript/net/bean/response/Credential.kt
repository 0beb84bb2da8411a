/*
 * Holds a credential made of an object string plus required Wx and AliPay parts.
 */
package org.cocos2dx.javascript.net.bean.response

data class Credential(
    val `object`: String,
    val wx: Wx,
    val alipay: AliPay
)
