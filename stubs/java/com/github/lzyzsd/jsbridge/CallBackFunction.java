/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): the answer to
 * one bridge call, in either direction.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
