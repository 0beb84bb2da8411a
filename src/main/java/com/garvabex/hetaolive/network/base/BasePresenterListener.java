package com.garvabex.hetaolive.network.base;

/** 基presenter 实现了取消订阅的接口 */
public interface BasePresenterListener {

    /** 取消订阅 */
    void cancel();
}
