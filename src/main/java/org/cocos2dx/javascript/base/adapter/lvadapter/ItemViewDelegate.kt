/*
 * Describes one row kind: its layout id, which items it claims, binding.
 */
package org.cocos2dx.javascript.base.adapter.lvadapter

interface ItemViewDelegate<T> {

    fun getItemViewLayoutId(): Int

    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: ViewHolder, t: T, position: Int)
}
