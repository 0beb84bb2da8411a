package com.midara.classroom.login.manager;

import com.midara.classroom.app.HTMathThinkingApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: asks WeChat for an auth code and keeps the code it sends back, with the kind
 * of request it answers (0 login, 1 binding).
 */
public class LoginSessionManager {

    public static final String WX_APP_ID = "wx6f1e2a9c4d3b8a70";

    private static LoginSessionManager instance;
    private final IWXAPI wxApi;
    private String wxCode;
    private int authType;

    private LoginSessionManager() {
        wxApi = WXAPIFactory.createWXAPI(HTMathThinkingApp.getAppContext(), WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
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
