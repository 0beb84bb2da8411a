/*
 * Supplies reusable transformers, applied with compose, that run subscription and disposal off the
 * main thread, on either ThreadPoolManager's executor or Rx's io scheduler. Both deliver results
 * on the Android main thread, so subscribers can touch views.
 */
package org.cocos2dx.javascript.impanel.util

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.cocos2dx.javascript.base.executor.ThreadPoolManager

object RxTransform {
    fun <T> executor2main(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.from(ThreadPoolManager.getExecutor()!!))
                    .unsubscribeOn(Schedulers.from(ThreadPoolManager.getExecutor()!!))
                    .observeOn(AndroidSchedulers.mainThread())
        }

    }

    fun <T> io2main(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

}
