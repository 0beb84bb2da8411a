package com.midara.classroom.module.share;

import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.login.manager.LoginSessionManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat link: the OpenSDK API registered under the app's id, and the auth code WeChat
 * sends back (through wxapi.WXEntryActivity), handed on to the login that asked for it.
 */
public class ShareManager {

    public static final String WX_APP_ID = "wx6f1e2a9c4d3b8a70";

    private static ShareManager instance;
    private final IWXAPI wxApi;

    private ShareManager() {
        wxApi = WXAPIFactory.createWXAPI(HTMathThinkingApp.getAppContext(), WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void handleAuthCode(String code) {
        LoginSessionManager.getInstance().setWxCode(code);
    }
}
