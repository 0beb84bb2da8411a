package com.garvabex.hetaolive.constants;

/**
 * Settings of the network stack (RetrofitUtil, ChangeUrlInterceptor).
 */
public class Config {

    /**
     * 0: testing base URL with body logging; 2: release base URL.
     */
    public static int SERVER_TYPE = 2;

    /**
     * Base URL of a server on this machine (e.g. http://127.0.0.1:8080/) that every request is
     * sent to, whatever host the code names; null sends requests to the hosts in the code.
     */
    public static String LOCAL_SERVER;
}
