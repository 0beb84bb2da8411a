/*
 * Abstract request callback with start, completion, error and success hooks; getType and
 * getRawType hand this concrete subclass's runtime class to ReflectUtil for type lookup.
 */
package org.cocos2dx.javascript.net.core.callback

import org.cocos2dx.javascript.net.ReflectUtil
import org.cocos2dx.javascript.net.exception.ApiException
import java.lang.reflect.Type

abstract class CallBack<T> : IType<T> {

    abstract fun onStart()

    abstract fun onCompleted()

    abstract fun onError(e: ApiException)

    abstract fun onSuccess(t: T)

    override fun getType(): Type {
        return ReflectUtil.findNeedClass(this.javaClass)
    }

    fun getRawType(): Type {
        return ReflectUtil.findRawType(this.javaClass)
    }

}
