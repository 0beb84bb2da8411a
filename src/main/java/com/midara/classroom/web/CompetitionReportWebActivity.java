/*
 * Web screen for a competition report that exposes a JsApi object to the page under the name
 * garvabex and pushes the signed-in user's id and token into the page's initUserInfo function.
 * registJsHandler runs the base registration, adds the bridge object and calls initUserInfo at
 * once. The page can ask again later through JsApi.initUserInfo, which sends the same JSON.
 */
package com.midara.classroom.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.midara.classroom.coin.contract.AddGoldCoinCallback;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.utils.JsonUtils;

public class CompetitionReportWebActivity extends WebViewActivity implements AddGoldCoinCallback {

    private boolean mIsShareWxSucc = false;
    private boolean mIsShareWxComments = false;


    public static void openActivity(Activity activity, String title, String url, long templateKey) {
        Intent intent = new Intent(activity, CompetitionReportWebActivity.class);
        intent.putExtra("web_page_title", title);
        intent.putExtra("web_page_url", url);
        intent.putExtra("template_key", templateKey);
        activity.startActivity(intent);
    }

    /**
     * Builds the JSON from UserSessionManager on each call. The user id is converted to a string
     * here, unlike the numeric id in BuildJsUserInfo.
     */
    private String userInfoJson() {
        WebCompetitionReportUserInfo mUserInfo = new WebCompetitionReportUserInfo();
        mUserInfo.setUserId(String.valueOf(UserSessionManager.getInstance().getUserId()));
        mUserInfo.setToken(UserSessionManager.getInstance().getToken());
        return JsonUtils.toJson(mUserInfo);
    }



    @Override
    protected void initView() {
        super.initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onAddGoldCoinFinish(Object data) {

    }

    public void onAddGoldCoinError(int code, String msg) {

    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void registJsHandler() {
        super.registJsHandler();
        if (mWebView != null) {
            // On API 11 through 18 the WebView registers these built-in JavaScript objects itself,
            // so they are removed and only garvabex stays exposed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            }
            mWebView.addJavascriptInterface(new JsApi(), "garvabex");

            mWebView.loadUrl("javascript:initUserInfo(" + userInfoJson() + ")");
            dismissProgressDialog();
        }


    }


    private class JsApi {


        @JavascriptInterface
        public void initUserInfo(String userId){

            String  mUserInfo = userInfoJson();
            runOnUiThread(() -> mWebView.loadUrl("javascript:initUserInfo(" + mUserInfo + ")"));

        }


    }

}
