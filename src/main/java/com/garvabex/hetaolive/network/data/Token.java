/*
 * Mutable holder for a single token string, null until setToken is called.
 */
package com.garvabex.hetaolive.network.data;

public class Token {
    /**
     * 直播token
     */
    private String mToken;
    
    public String getToken() {
        return mToken;
    }
    
    public void setToken(String token) {
        mToken = token;
    }
    
}
