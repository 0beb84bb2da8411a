/*
 * Carries the errcode of an HTTP response body; SerializedName maps the JSON key errcode onto
 * mErrorCode.
 */
package com.garvabex.hetaolive.network.base;

import com.google.gson.annotations.SerializedName;

/** http请求返回体头部 */
public class BaseHttpHead {

    @SerializedName("errcode")
    private int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int code) {
        mErrorCode = code;
    }
}
