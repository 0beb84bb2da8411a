package com.midara.classroom.module.share;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.login.manager.LoginSessionManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The app's WeChat link: the OpenSDK API registered under the app's id, and the auth code WeChat
 * sends back (through wxapi.WXEntryActivity), handed on to the login that asked for it; shares to
 * WeChat through the share SDK.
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

    /**
     * Shares a Base64 image with a WeChat friend; data that is no image shares none.
     */
    public void shareImageToWechatSession(String base64Image, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        try {
            byte[] image = Base64.decode(base64Image, Base64.DEFAULT);
            params.setImageData(BitmapFactory.decodeByteArray(image, 0, image.length));
        } catch (IllegalArgumentException e) {
            // not Base64: no image to share
        }
        share("Wechat", params, listener);
    }

    /**
     * Shares a link to WeChat Moments.
     */
    public void shareLinkToWechatTimeLine(String title, String desc, String url, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(desc);
        params.setUrl(url);
        share("WechatMoments", params, listener);
    }

    private void share(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
