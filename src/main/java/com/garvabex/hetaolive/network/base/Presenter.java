/*
 * Declares the attach and detach pair each presenter implements for its view.
 */
package com.garvabex.hetaolive.network.base;

/** @param <V> 基接口Presenter, 抽取Presenter的公共行为. 子类可以将其继承, 并指定相应的View类型. */
public interface Presenter<V extends BaseViewListener> {

    void attachView(V view);

    void detachView();
}
