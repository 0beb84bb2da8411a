/*
 * View callback for failed network requests, carrying the error code, message, request code and
 * tag.
 */
package org.cocos2dx.javascript.base.impl

interface IBaseView {
    /**
     * 网络异常
     */
    fun onNetError(code: Int, message: String, requestCode: Int, tag: String = "")
}
