/*
 * Gives presenters one shared way to subscribe to a request. Each addDisposable variant applies
 * RxTransform.executor2main to the source, then subscribes with success, failure and completion
 * callbacks, turning any error into arguments for the failure callback. attachView stores the view
 * that the view property returns. detachView passes the kept subscriptions to removeDisposable and
 * then clears the view. Calls must go attachView, then requests, then detachView; reading view
 * outside that window throws ViewNotAttachedException.
 */
package org.cocos2dx.javascript.impanel.presenter

import android.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.cocos2dx.javascript.base.impl.IBaseView
import org.cocos2dx.javascript.base.impl.IPresenter
import org.cocos2dx.javascript.impanel.util.RxTransform
import org.cocos2dx.javascript.net.RetrofitManager
import org.cocos2dx.javascript.net.api.ApiService
import org.cocos2dx.javascript.net.exception.ApiException
import org.cocos2dx.javascript.net.exception.ExceptionCheckUtil

open class BasePresenter<T : IBaseView> : IPresenter {

    private class ViewNotAttachedException : RuntimeException(
            "Please call IPresenter.attachView(IBaseView) before" +
                    " requesting data to the IPresenter")

    /**
     * Built on first use, so a presenter that never subscribes never creates it; the subscription
     * results from addDisposable and addDisposableWithResponse are handed to its add method.
     */
    private val compositeDisposable: CompositeDisposable by   lazy {
        CompositeDisposable()
    }

    val apiService: ApiService by lazy {
        RetrofitManager.service
    }

    /**
     * On error, the first and second of ExceptionCheckUtil.exceptionCheck(error) fill the
     * String and Int arguments of onFailsAction; both defaults do nothing, so callers may pass
     * only onSuccessAction.
     */
    fun <R : Any> addDisposable(
        observable: Observable<R>,
        onSuccessAction: (R) -> Unit,
        onFailsAction: (String, Int) -> Unit = { msg: String, code: Int ->
        },
        onCompleteAction: () -> Unit = {
        }
    ) {
        val disposable = observable.compose(
            RxTransform
                .executor2main<R>()
        ).subscribe(
            {
                Log.e("CocosNativeLog", "onSuccessAction")
                onSuccessAction(it)
            },  //成功回调
            {
                Log.e("CocosNativeLog", "onFailsAction")
                ExceptionCheckUtil.exceptionCheck(it).run {
                    onFailsAction(first, second)
                }
            },  //失败返回 code msg
            {
                Log.e("CocosNativeLog", "onCompleteAction")
                onCompleteAction()
            }
        )
        compositeDisposable.add(disposable)
    }

    fun <R : Any> addDisposableWithResponse(
        observable: Observable<R>,
        onSuccessAction: (R) -> Unit,
        onFailsAction: (String, Int, String) -> Unit = { msg: String, code: Int, res:String ->
        },
        onCompleteAction: () -> Unit = {
        }
    ) {
        val disposable = observable.compose(
            RxTransform
                .executor2main<R>()
        ).subscribe(
            {
                onSuccessAction(it)
            },  //成功回调
            {
                Log.e("DebugTag","11111")
                // An ApiException supplies its own message, code and response; any other error
                // goes through ExceptionCheckUtil and gets an empty string as the third argument.
                when (it) {
                    is ApiException -> {
                        onFailsAction(it.getErMsg(),it.getErrCode(),it.response)
                    }
                    else -> {
                        ExceptionCheckUtil.exceptionCheck(it).run {
                            onFailsAction(first,second, "")
                        }
                    }
                }
            },  //失败返回 code msg
            {
                onCompleteAction()
            }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * The subscription result is not kept in compositeDisposable, so detachView never reaches it.
     */
    fun <R : Any> addDisposableOutComposite(
        observable: Observable<R>,
        onSuccessAction: (R) -> Unit,
        onFailsAction: (String, Int) -> Unit = { msg: String, code: Int ->
        },
        onCompleteAction: () -> Unit = {
        }
    ) {
        observable.compose(
            RxTransform.executor2main<R>()
        ).subscribe(
            {
                onSuccessAction(it)
            },  //成功回调
            {
                ExceptionCheckUtil.exceptionCheck(it).run {
                    onFailsAction(first, second)
                }
            },  //失败返回 code msg
            {
                onCompleteAction()
            }
        )
    }

    /**
     * Null before attachView and again after detachView.
     */
    private var mRootView: T? = null

    override fun attachView(mRootView: IBaseView) {
        this.mRootView = mRootView as T
    }

    override fun detachView() {
        //解除所有持有的订阅
        removeDisposable()
        this.mRootView = null
    }

    /**
     * Returns the stored view while it is set; any read after detachView throws
     * ViewNotAttachedException.
     */
    val view: T
        get() {
            mRootView?.run{
                return this
            }
            throw ViewNotAttachedException()
        }

    /**
     * Only called from detachView, before the view is cleared.
     */
    private fun removeDisposable() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
