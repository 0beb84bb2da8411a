package com.midara.classroom.login.manager;

import com.midara.classroom.module.share.ShareManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat sign-in: asks WeChat for an auth code and keeps the code it sends back (set by
 * ShareManager.handleAuthCode), with the kind of request it answers (0 login, 1 binding).
 */
public class LoginSessionManager {

    private static LoginSessionManager instance;
    private final IWXAPI wxApi;
    private String wxCode;
    private int authType;

    private LoginSessionManager() {
        wxApi = ShareManager.getInstance().getWxApi();
    }

    public static synchronized LoginSessionManager getInstance() {
        if (instance == null) {
            instance = new LoginSessionManager();
        }
        return instance;
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void sendWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void clearWxCode() {
        wxCode = null;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return authType;
    }
}
