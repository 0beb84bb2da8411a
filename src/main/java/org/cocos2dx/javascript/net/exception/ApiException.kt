/*
 * Runtime exception carrying a message and numeric error code; response holds business error
 * status text and defaults to empty.
 */
package org.cocos2dx.javascript.net.exception

class ApiException(erMsg: String, private val errCode: Int) : RuntimeException(
    erMsg
) {

    /**
     * 错误信息
     */
    private val erMsg: String = erMsg

    /**
     * 业务类错误状态信息
     */
    var response:String = ""

    fun getErMsg(): String {
        return erMsg
    }

    fun getErrCode(): Int {
        return errCode
    }

    fun dealFailException() {
    }


}
