/*
 * Unchecked exception carrying a server error code and message, which HttpSubscriber.onError
 * unpacks and passes to its listener.
 */
package com.garvabex.hetaolive.network.http;

/**
 * Main Function: servers返回的错误。
 *
 */
public class ServerException extends RuntimeException {
    private long mErrorCode;

    private String mErrorMsg;

    public ServerException(long code, String errorMsg) {
        super(errorMsg);
        mErrorCode = code;
        mErrorMsg = errorMsg;
    }


    public long getErrorCode() {
        return mErrorCode;
    }


    public String getErrorMsg() {
        return mErrorMsg;
    }


    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Changes only mErrorMsg; getMessage() keeps the text given to the constructor.
     */
    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }
}
