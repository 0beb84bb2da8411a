/*
 * Contract for fragment setup: a layout resource id, view setup from a possibly null View and
 * saved state, then data loading.
 */
package org.cocos2dx.javascript.base.impl

import android.os.Bundle
import android.view.View

interface IFragment {
    /**
     * 写入布局资源文件
     */
    fun getLayoutId(): Int

    /**
     * 初始化view
     */
    fun initView(view: View?, savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    fun initData()
}
