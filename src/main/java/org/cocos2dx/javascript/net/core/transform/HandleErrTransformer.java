/*
 * Routes every error raised upstream of apply through HttpResponseFunc via onErrorResumeNext, so
 * each stream composed with it shares one error path.
 */
package org.cocos2dx.javascript.net.core.transform;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import org.cocos2dx.javascript.net.core.func.HttpResponseFunc;

/**
 * <pre>
 *     desc   : 异常处理
 * </pre>
 */

public class HandleErrTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> observable) {
        return observable.onErrorResumeNext(new HttpResponseFunc<T>());
    }
}
