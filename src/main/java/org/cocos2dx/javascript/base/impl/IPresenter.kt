/*
 * Contract for a presenter that binds to an IBaseView and later releases it.
 */
package org.cocos2dx.javascript.base.impl

interface IPresenter {
    /**
     * 绑定view
     */
    fun attachView(view: IBaseView)

    /**
     * 取消绑定
     */
    fun detachView()
}
