/*
 * Turns Rx streams of server replies into streams of Optional values, so a successful reply with
 * null data still emits an item, since RxJava 2 cannot emit null.
 */
package org.cocos2dx.javascript.impanel.util

import io.reactivex.Observable
import org.cocos2dx.javascript.impanel.messagelist.bean.ImOssGetToeknBean
import org.cocos2dx.javascript.net.BaseResponse
import org.cocos2dx.javascript.net.exception.ApiException

/**
 * Description:   DataTransformUtil 把ge 数据转换为Option 数据源
 */

object DataTransformUtil {
    /**
     * 这个操作是用户预先判定 请求 是否成功，如果成功则包装成一个可显示null数据的动作
     */
    fun <T> transformData(observable: Observable<BaseResponse<T>>): Observable<Optional<T>> {
        return observable
                .compose { upstream ->
                    upstream.map { response ->
                        if (response.isSuccess()) {
                            // A failed reply becomes an ApiException carrying the reply's message
                            // and code, which ends the stream through onError.
                            Optional(response.data())
                        } else throw ApiException(response.msg(), response.code())
                    }
                }
    }

    /**
     * No success check is made here, and every token bean is wrapped as it arrives.
     */
    fun transformImOssData(observable: Observable<ImOssGetToeknBean>): Observable<Optional<ImOssGetToeknBean>> {
        return observable
                .compose { it.map { Optional(it) }
                }
    }

}
