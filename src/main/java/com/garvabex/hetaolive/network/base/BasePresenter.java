/*
 * Keeps one view reference: attachView replaces it, detachView clears it, and isViewAttached
 * reports whether it is set, since getBaseView returns null after detach.
 */
package com.garvabex.hetaolive.network.base;

/**
 * @param <T> 基Presenter实现类, 子类应该将其继承, 并指定相应的View类型.
 */
public class BasePresenter<T extends BaseViewListener> implements Presenter<T> {

    private T mBaseView;

    @Override
    public void attachView(T view) {
        mBaseView = view;
    }

    @Override
    public void detachView() {
        mBaseView = null;
    }

    /**
     * @return 当前的view
     */
    public T getBaseView() {
        return mBaseView;
    }

    public boolean isViewAttached() {
        return mBaseView != null;
    }
}
