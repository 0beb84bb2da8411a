/*
 * Maps each server result code to a constant; toInt and toString both give only the number, so
 * TOKEN_INVALID prints as "9450", not its name.
 */
package com.garvabex.hetaolive.network.data;

/**
 * Main Function: 服务器返回的错误码.
 *
 */
public enum ErrorCode {
    /**
     * 请求成功.
     */
    SUCCESS(0),
    /**
     * token无效.
     */
    TOKEN_INVALID(9450),

    //无权限(后台)
    GATEWAY_ERROR(401),

    /**
     * Error.
     */
    ERROR(-100);

    private final int result;

    ErrorCode(int result) {
        this.result = result;
    }

    public int toInt() {
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
