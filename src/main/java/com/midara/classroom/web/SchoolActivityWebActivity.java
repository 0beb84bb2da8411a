/*
 * Opens a web page in the shared web activity with the translucent status bar and the
 * title-language view turned off, and adds one bridge handler. When the page calls pushParamsToJs,
 * the activity answers by calling the page's getShopParamArgs handler with a JSON object holding
 * the signed-in user's id and token.
 */
package com.midara.classroom.web;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.utils.JsonUtils;

/**
 * 学堂课内web
 */
public class SchoolActivityWebActivity extends WebViewActivity {

    public static void openActivity(Activity context, String title, String link, String data){
        Intent intent = new Intent(context, SchoolActivityWebActivity.class);
        intent.putExtra("web_page_title", title);
        intent.putExtra("web_page_url", link);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        // Both flags are set before super.initView so the parent's setup sees the values for this
        // screen.
        isTranslucentStatus = false;
        isShowTitleLanView = false;
        super.initView();
    }

    @Override
    protected void registJsHandler() {
        // The parent's handlers are registered first, and this one is added to the same web view.
        super.registJsHandler();
        if(mWebView != null){
            mWebView.registerHandler("pushParamsToJs", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Re-checked when the page calls, since the field is read at call time and not
                    // at registration.
                    if (null != mWebView) {
                        mWebView.callHandler("getShopParamArgs", paramsJson(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 设置参数
     */
    private String paramsJson() {
        BuildJsUserInfo userInfo = new BuildJsUserInfo();
        // Debug is fixed to false. Id and token are read from the session manager each time the
        // page asks, so they reflect the current login.
        userInfo.setDebug(false);
        userInfo.setUserId(UserSessionManager.getInstance().getUserId());
        userInfo.setToken(UserSessionManager.getInstance().getToken());
        return JsonUtils.toJson(userInfo);
    }
}
