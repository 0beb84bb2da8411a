/*
 * Web screen that turns off the isTranslucentStatus and isShowTitleLanView flags and reads a scene
 * key from its launch intent. It answers the page's pushParamsToJs bridge call by invoking the
 * page handler getShopParamArgs with JSON holding the user id, token, scene and a false debug
 * flag. The page's reply and the pushParamsToJs callback are both left unused.
 */
package com.midara.classroom.web;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.utils.JsonUtils;

public class LandScapetWebActivity extends WebViewActivity {

    private static final String WEB_SCENE_KEY = "scene_key";

    public static void openActivity(Activity activity, String title, String url, String sceneKey) {
        Intent intent = new Intent(activity, LandScapetWebActivity.class);
        intent.putExtra("web_page_title", title);
        intent.putExtra("web_page_url", url);
        intent.putExtra(WEB_SCENE_KEY, sceneKey);
        activity.startActivity(intent);
    }

    private String mScene;

    /**
     * Reads mScene and the session values at call time, so each pushParamsToJs request gets the
     * current token.
     */
    private String paramsJson() {
        BuildJsUserInfo userInfo = new BuildJsUserInfo();
        userInfo.setDebug(false);
        userInfo.setUserId(UserSessionManager.getInstance().getUserId());
        userInfo.setToken(UserSessionManager.getInstance().getToken());
        userInfo.setScene(mScene);

        return JsonUtils.toJson(userInfo);
    }

    @Override
    protected void initView() {
        isTranslucentStatus = false;
        isShowTitleLanView = false;

        // Read before super.initView, together with the two flags above, so all of them are set
        // when the base setup runs. A missing extra leaves mScene null.
        mScene = getIntent().getStringExtra(WEB_SCENE_KEY);
        super.initView();
    }

    @Override
    protected void registJsHandler() {
        super.registJsHandler();

        if (null != mWebView) {

            mWebView.registerHandler("pushParamsToJs", new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction callBackFunction) {
                    if (null != mWebView) {
                        mWebView.callHandler("getShopParamArgs", paramsJson(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String result) {

                            }
                        });
                    }

                }
            });

        }
    }

}
