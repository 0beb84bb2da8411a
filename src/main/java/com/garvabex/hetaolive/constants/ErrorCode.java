/*
 * Maps named outcomes to integer codes. toInt returns the code, and toString returns its digits,
 * so SUCCESS prints as 0 while name() still gives SUCCESS.
 */
package com.garvabex.hetaolive.constants;

public enum ErrorCode {
    /** 正确 */
    SUCCESS(0),
    /** RegistToken信息过期了 */
    TOKEN_INVALID(9450),
    /** 网关错误码 */
    GATEWAY_ERROR(401),
    /** 其他错误码 */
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
