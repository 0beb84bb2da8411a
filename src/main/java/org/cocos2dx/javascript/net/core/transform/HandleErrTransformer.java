/*
 * Routes every error raised upstream of apply through HttpResponseFunc via onErrorResumeNext, so
 * each stream composed with it shares one error path.
 */
package org.cocos2dx.javascript.net.core.transform;

import f.a.l;
import f.a.q;
import f.a.r;

import org.cocos2dx.javascript.net.core.func.HttpResponseFunc;

/**
 * <pre>
 *     desc   : 异常处理
 * </pre>
 */

public class HandleErrTransformer<T> implements r<T, T> {
    @Override
    public q<T> apply(l<T> observable) {
        return observable.onErrorResumeNext(new HttpResponseFunc<T>());
    }
}
