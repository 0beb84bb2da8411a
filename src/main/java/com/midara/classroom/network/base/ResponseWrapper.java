package com.midara.classroom.network.base;

import com.garvabex.hetaolive.network.http.ServerException;

/**
 * The app server's answer: code 0 and data, or an error code and message.
 */
public class ResponseWrapper<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The data of an answer with code 0; else the server's code and message as a ServerException.
     */
    public T getDataOrThrow() {
        if (code != 0) {
            throw new ServerException(code, msg);
        }
        return data;
    }
}
