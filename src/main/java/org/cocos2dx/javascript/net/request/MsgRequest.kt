/*
 * Sends message-related network requests and hands each result to a caller-supplied
 * ResponseCallback. Every method builds a call on RetrofitManager.service, passes it through
 * DataTransformUtil.transformData, and registers it with RongIMTokenPresenter.addDisposable along
 * with a success lambda and an error lambda. The success lambda forwards data to onSuccess, and
 * the error lambda forwards message and code to onFailure. The class holds no fields, so the
 * methods share no state and can be called in any order.
 */
package org.cocos2dx.javascript.net.request

import org.cocos2dx.javascript.base.constant.Constants
import org.cocos2dx.javascript.impanel.messagelist.bean.ImPraiseRequest
import org.cocos2dx.javascript.impanel.messagelist.bean.PraiseMsgReadStatusRequest
import org.cocos2dx.javascript.impanel.messagelist.presenter.RongIMTokenPresenter
import org.cocos2dx.javascript.impanel.util.DataTransformUtil
import org.cocos2dx.javascript.net.RetrofitManager
import org.cocos2dx.javascript.net.api.ApiService

class MsgRequest {

    fun <T> imToken2(callback: ResponseCallback<T>) {
        // Shared between the success and error handlers of this request
        var isLoading = false
        // The only argument is the path constant from Constants.ConfigConstant, so the token
        // request carries no user data.
        RongIMTokenPresenter.addDisposable(DataTransformUtil.transformData(RetrofitManager.service.imToken2(Constants.ConfigConstant.URL_DEBUG_PATH)),
                { data ->
                    isLoading = false
                    callback.onSuccess(data)
                },
                { message, code ->
                    isLoading = false
                    callback.onFailure(message, code)
                })
    }

    /**
     * 获取点赞历史消息列表
     */
    fun <T> praiseHistory(user: String, lastMessageTime: Long, pageSize: Int, callback: ResponseCallback<T>) {
        // The paging values go to the service unchanged, with no check here, so zero or negative
        // values reach the server as given.
        RongIMTokenPresenter.addDisposable(DataTransformUtil.transformData(RetrofitManager.service.praiseHistory(Constants.ConfigConstant.URL_DEBUG_PATH, user, lastMessageTime, pageSize)),
                { data -> callback.onSuccess(data) },
                { message, code -> callback.onFailure(message, code) })
    }

    /**
     * Sends the whole request object and no path constant, unlike the token and history requests.
     */
    fun <T> praiseMsgReadStatus(praiseMsgReadStatusRequest: PraiseMsgReadStatusRequest, callback: ResponseCallback<T>) {
        RongIMTokenPresenter.addDisposable(DataTransformUtil.transformData(RetrofitManager.service.praiseMsgReadStatus(praiseMsgReadStatusRequest)),
                { data -> callback.onSuccess(data) },
                { message, code -> callback.onFailure(message, code) })
    }

    /**
     * 发送点赞消息
     */
    fun <T> sendPraiseMsg(imPraiseRequest: ImPraiseRequest, callback: ResponseCallback<T>) {
        // Passes the request object to the service's sendPraiseIMMsg and forwards the outcome to
        // the callback without changes.
        RongIMTokenPresenter.addDisposable(DataTransformUtil.transformData(RetrofitManager.service.sendPraiseIMMsg(imPraiseRequest)),
                { data -> callback.onSuccess(data) },
                { message, code -> callback.onFailure(message, code) })
    }


}
