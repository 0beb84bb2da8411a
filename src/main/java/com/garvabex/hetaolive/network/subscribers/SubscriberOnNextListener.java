/*
 * Callback contract that HttpSubscriber drives: onNext for each item, onError with a code and a
 * message, and onCompleted at the end.
 */
package com.garvabex.hetaolive.network.subscribers;

public interface SubscriberOnNextListener<T> {
    /**
     * 正常返回
     */
    void onNext(T t);

    /**
     * 错误返回 详细错误码可以看 ServerException
     */
    void onError(long errorCode, String message);

    /**
     * 这个Observable完成了所有的onNext事件
     */
    void onCompleted();
}
