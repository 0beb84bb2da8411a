/*
 * Serializable bean holding a debug flag, a numeric user id, a token and a scene string.
 * LandScapetWebActivity fills all four and turns the bean into JSON with JsonUtils, then passes it
 * to the page's getShopParamArgs handler.
 */
package com.midara.classroom.web;

import java.io.Serializable;

public class BuildJsUserInfo implements Serializable {

    private boolean debug;

    private long userId;

    private String token;

    private String scene;

    public String getScene() {
        return scene;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
