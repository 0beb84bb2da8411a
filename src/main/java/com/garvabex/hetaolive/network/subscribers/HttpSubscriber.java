/*
 * Observer that passes a request's events on to a SubscriberOnNextListener. onSubscribe keeps the
 * disposable, onNext disposes it and passes the item on, and onError reduces any throwable to a
 * code and a message. After cancel the listener is null, so every later event is dropped without
 * notice.
 */
package com.garvabex.hetaolive.network.subscribers;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.garvabex.hetaolive.network.data.ErrorCode;
import com.garvabex.hetaolive.network.http.ServerException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 将Http请求的结果转交给 SubscriberOnNextListener
 */
public class HttpSubscriber<T> implements Observer<T> {
    //用于回调的handler
    SubscriberOnNextListener mSubscriberOnNextListener;
    /**
     * Set in onSubscribe and disposed on the first onNext.
     */
    private Disposable disposable;


    /**
     * The context argument is not stored.
     */
    public HttpSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    }
    /**
     * 按类型区分错误，目前不做处理
     */
    private void errorMsg(Throwable e) {
        if (e instanceof SocketTimeoutException
                || e instanceof NullPointerException
                || e instanceof CompositeException
                || e instanceof MissingBackpressureException
                || e instanceof OnErrorNotImplementedException) {
            if (e instanceof NullPointerException) {
                if (e.getMessage() != null && e.getMessage().contains("The mapper function returned a null value")) {
                }
            }
        } else if (e instanceof HttpException
                || e instanceof UnknownHostException
                || e instanceof SocketException
                || e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
        } else if (e instanceof SSLHandshakeException) {
        }
    }

    /**
     * Drops the listener reference; the disposable is left untouched.
     */
    public void cancel() {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener = null;
        }
    }

    @Override
    public void onComplete() {
        //请求完成
        if (mSubscriberOnNextListener != null) {
            // Forwards completion only while a listener is set, that is, before cancel.
            mSubscriberOnNextListener.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors other than ServerException use ERROR's code -100 and the throwable's own message,
        // which may be null. A ServerException(9450, msg) instead yields 9450 and its stored
        // message.
        long errorCode = ErrorCode.ERROR.toInt();
        String errorMsg = e.getMessage();
        if (e instanceof ServerException) {
            //自定义处理错误信息
            ServerException serverException = (ServerException) e;
            errorCode = serverException.getErrorCode();
            errorMsg = serverException.getErrorMsg();
        }
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(errorCode, errorMsg);
        }
        errorMsg(e);
    }

    @Override
    public void onNext(T t) {
        // Disposes the subscription before handing over the item; the null check covers an onNext
        // that arrives without a prior onSubscribe.
        if (disposable!=null&&!disposable.isDisposed()) {
            disposable.dispose();
        }
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }
}
