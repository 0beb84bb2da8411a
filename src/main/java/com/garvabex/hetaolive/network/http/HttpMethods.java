/*
 * Base class for service wrappers. A subclass declared as HttpMethods<Api> passes a flag, and the
 * constructor builds an Api proxy from one of the two Retrofit instances held by RetrofitUtil.
 * Subclasses build observables from that proxy, may route them through getTokenObservable, and
 * pass each one with a subscriber to toSubscribe.
 */
package com.garvabex.hetaolive.network.http;

import com.garvabex.hetaolive.util.RetrofitUtil;
import com.garvabex.hetaolive.util.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

/**
 * Main Function: rxjava 线程切换
 *
 */
public class HttpMethods<T> {
    protected static final int DEFAULT = 0;
    protected static final int PROTOBUFFER = 1;
    protected T service;
    protected T services;
    private static final String TAG = HttpMethods.class.getSimpleName();
    private Retrofit retrofit;
    private Retrofit retrofits;

    protected HttpMethods(int flag) {
        // DEFAULT fills only service and PROTOBUFFER fills only services, so a subclass must read
        // the field that matches its flag; any other flag leaves both null.
        switch (flag) {
            case DEFAULT:
                retrofits = RetrofitUtil.getInstance().getRetrofit();
                service = retrofits.create(getTClass());
                break;
            case PROTOBUFFER:
                retrofit = RetrofitUtil.getInstance().getProtoBufferRetrofit();
                services = retrofit.create(getTClass());
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<T> getTClass() {
        // Reads the first type argument of the direct superclass, so the runtime class must extend
        // HttpMethods with a concrete type; for example, class A extends HttpMethods<Api> yields
        // Api.
        Type type = getClass().getGenericSuperclass();
        if (type != null) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class<T>) parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }

    public static class HttpResultFunc<T> implements Function<T, T> {
        @Override
        public T apply(T httpBaseBean) {
            if (null == httpBaseBean) {
                return null;
            } else {
                return httpBaseBean;
            }
        }
    }

    public static class HttpResultFuncs<T> implements Function<T, T> {
        @Override
        public T apply(T httpBaseBean) {
            if (null == httpBaseBean) {
                return null;
            } else {
                return httpBaseBean;
            }
        }
    }

    /**
     * 交给 RxUtils 处理 token.
     */
    protected Observable getTokenObservable(Observable observable) {
        return RxUtils.getTokenObservable(observable);
    }

    /**
     * rx线程切换.
     *
     */
    protected <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        // The composed observable is subscribed rather than o, so the scheduler transformer from
        // RxUtils takes effect.
        o.compose(RxUtils.applyIOToMainThreadSchedulers()).subscribe(s);
    }
}
