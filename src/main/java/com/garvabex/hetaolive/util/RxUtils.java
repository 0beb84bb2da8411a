/*
 * Provides one shared transformer that subscribes on LiveThreadPoolUtil's executor and observes on
 * the scheduler from io.reactivex.android. getTokenObservable returns its argument unchanged.
 */
package com.garvabex.hetaolive.util;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * This is created before mDefaultScheduler is assigned. That is fine because the lambda reads
     * mDefaultScheduler only when the transformer is applied.
     */
    private static final ObservableTransformer ioToMainTransformer = createIOToMainThreadScheduler();

    private static Scheduler mDefaultScheduler = initSchedulers();

    @SuppressWarnings("unchecked")
    public static <T>
    ObservableTransformer applyIOToMainThreadSchedulers() {
        return ioToMainTransformer;
    }

    /**
     * 在线程池上订阅和取消订阅，在主线程上观察结果.
     *
     * @param <T> the transformer type
     * @return the transformer
     */
    private static <T> ObservableTransformer<T, T> createIOToMainThreadScheduler() {
        // The retryWhen handler turns every error straight back into an error, so a failed
        // upstream ends with that error and is never resubscribed.
        return upstream ->
                upstream.retryWhen(errors -> errors.flatMap(throwable -> Observable.error(throwable)))
                        .subscribeOn(mDefaultScheduler)
                        .unsubscribeOn(mDefaultScheduler)
                        .observeOn(AndroidSchedulers.mainThread());
    }

    private static Scheduler initSchedulers() {
        return Schedulers.from(
                LiveThreadPoolUtil.getInstance().getThreadPoolExecutor());
    }

    public static Observable getTokenObservable(Observable observable) {
        return observable;
    }
}
