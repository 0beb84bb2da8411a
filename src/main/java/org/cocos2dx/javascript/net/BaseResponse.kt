/*
 * Holds a server reply's error code, message and optional payload behind the IBaseResponse
 * accessors.
 */
package org.cocos2dx.javascript.net

data class BaseResponse<T>(
        var errCode: Int,
        var errMsg: String,
        var data: T?
) : IBaseResponse<T> {
    override fun code(): Int {
        return errCode
    }

    override fun msg(): String {
        return if (errMsg.isEmpty()) "数据错误" else errMsg
    }

    override fun data(): T? {
        return data
    }

    override fun isSuccess(): Boolean {
        // Only code 0 is success; every other value is failure.
        return errCode == 0
    }
}
