/*
 * Contract for activity setup: work before setContentView, the layout resource id, then view and
 * data initialization.
 */
package org.cocos2dx.javascript.base.impl

import android.os.Bundle

interface IActivity {
    /**
     * 在setContentView之前的一些操作
     */
    fun beforeSetContentView(savedInstanceState: Bundle?)

    /**
     * 布局文件
     */
    fun getLayoutId(): Int

    /**
     * 初始化布局
     */
    fun initView()

    /**
     * 初始化数据
     */
    fun initData()
}
