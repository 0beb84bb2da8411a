package org.cocos2dx.javascript.net

/**
 * A server answer: its code, message and data, and whether it succeeded.
 */
interface IBaseResponse<T> {
    fun code(): Int

    fun msg(): String

    fun data(): T?

    fun isSuccess(): Boolean
}
