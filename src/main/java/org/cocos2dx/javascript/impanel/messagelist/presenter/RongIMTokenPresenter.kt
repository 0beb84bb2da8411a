/*
 * Sends learning-progress updates to the server from a companion object, so callers need no
 * instance. addDisposable is the shared path: it applies the executor-to-main transform, routes
 * results and errors to callbacks, and keeps each subscription in one companion-wide
 * CompositeDisposable. sendProgress builds a request from its arguments and sends it through that
 * path, ignoring both success and failure.
 */
package org.cocos2dx.javascript.impanel.messagelist.presenter

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.cocos2dx.javascript.impanel.util.DataTransformUtil
import org.cocos2dx.javascript.impanel.util.RxTransform
import org.cocos2dx.javascript.net.RetrofitManager
import org.cocos2dx.javascript.net.bean.request.LearningProgressRequest
import org.cocos2dx.javascript.net.exception.ExceptionCheckUtil

class RongIMTokenPresenter {
    companion object {
        val apiService by lazy { RetrofitManager.service }
        /**
         * One container shared by every caller because it lives in the companion object; it is
         * created on first use.
         */
        private val compositeDisposable by lazy { CompositeDisposable() }
        /**
         * The failure and complete callbacks default to no-ops, so callers may pass only
         * onSuccessAction.
         */
        fun <R> addDisposable(
            observable: Observable<R>,
            onSuccessAction: (R) -> Unit,
            onFailsAction: (String, Int) -> Unit = { _, _ -> },
            onCompleteAction: () -> Unit = {}
        ) {
            val disposable = observable
                .compose(RxTransform.executor2main())
                .subscribe(
                    { onSuccessAction(it) },
                    {
                        // ExceptionCheckUtil turns any error into a message and code pair before
                        // it reaches onFailsAction.
                        val (message, code) = ExceptionCheckUtil.exceptionCheck(it)
                        onFailsAction(message, code)
                    },
                    { onCompleteAction() }
                )
            compositeDisposable.add(disposable)
        }

        /**
         * 学习进度变化
         */
        fun sendProgress(begin: Int, end: Int, currentNum: Int, targetNum: Int, chapterType: String) {
            // classId is fixed at 0 and counter is left empty; only the begin, end, current and
            // target numbers and the type come from the caller.
            val request = LearningProgressRequest(
                classId = 0,
                beginNum = begin,
                endNum = end,
                currentNum = currentNum,
                counter = "",
                targetNum = targetNum,
                type = chapterType,
            )

            // Both callbacks are empty, so the caller never learns whether the save succeeded.
            addDisposable(
                DataTransformUtil.transformData(apiService.saveLearningProgress("",request)),
                onSuccessAction = {

                }, onFailsAction = { _, _ ->

                })
        }
    }
}
