/*
 * Provides one shared transformer that subscribes on LiveThreadPoolUtil's executor and observes on
 * the scheduler from io.reactivex.android. getTokenObservable returns its argument unchanged.
 */
package com.garvabex.hetaolive.util;

import f.a.l;
import f.a.r;
import f.a.t;

import io.reactivex.android.b.a;

public class RxUtils {

    /**
     * This is created before mDefaultScheduler is assigned. That is fine because the lambda reads
     * mDefaultScheduler only when the transformer is applied.
     */
    private static final r ioToMainTransformer = createIOToMainThreadScheduler();

    private static t mDefaultScheduler = initSchedulers();

    @SuppressWarnings("unchecked")
    public static <T>
    r applyIOToMainThreadSchedulers() {
        return ioToMainTransformer;
    }

    /**
     * 在线程池上订阅和取消订阅，在主线程上观察结果.
     *
     * @param <T> the transformer type
     * @return the transformer
     */
    private static <T> r<T, T> createIOToMainThreadScheduler() {
        // The retryWhen handler turns every error straight back into an error, so a failed
        // upstream ends with that error and is never resubscribed.
        return upstream ->
                upstream.retryWhen(errors -> errors.flatMap(throwable -> l.error(throwable)))
                        .subscribeOn(mDefaultScheduler)
                        .unsubscribeOn(mDefaultScheduler)
                        .observeOn(a.a());
    }

    private static t initSchedulers() {
        return f.a.e0.a.b(
                LiveThreadPoolUtil.getInstance().getThreadPoolExecutor());
    }

    public static l getTokenObservable(l observable) {
        return observable;
    }
}
