/*
 * Hosts the account cancellation flow as a web page and reacts to messages the page sends back.
 * initView sets the title, wires back to finish, registers JsBridge under the name garvabex, and
 * loads the logout page for the current user on the testing or the other host. The page then calls
 * postMessage. That call either clears the session and announces deletion, or announces logout and
 * closes the screen.
 */
package com.midara.classroom.myself.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.midara.classroom.R;
import com.midara.classroom.constant.AppPaths;
import com.midara.classroom.login.event.LogoutEvent;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.main.event.AccountDeletedEvent;
import com.midara.classroom.network.base.BaseAppCompatActivity;

import wendu.dsbridge.DWebView;

public class CancelationUserActivity extends BaseAppCompatActivity {
    private DWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_account_cancelation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreateBundle(Bundle savedInstanceState) {

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        // Back closes the screen, then reports the click to Sensors analytics.
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((TextView) findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.abou_hetao_cancellation));

        webView = findViewById(R.id.webViewCancelation);
        // Registered before loadUrl so that the page finds the garvabex object when it first runs.
        webView.addJavascriptInterface(new JsBridge(), "garvabex");
        // 0 selects the testing environment
        if (AppPaths.storageVersion == 0) {
            // The URL carries the session's user id and token as query parameters plus
            // HT_PLATFORM=mathApp, and it passes through ChangeUrlInterceptor.toLocalServer before
            // loading.
            webView.loadUrl(ChangeUrlInterceptor.toLocalServer("https://api.testing.sample-edu.example/fe-login/logout/step_1?userId=" + UserSessionManager.getInstance().getUserId() + "&token=" + UserSessionManager.getInstance().getToken() + "&HT_PLATFORM=mathApp"));
        } else {
            webView.loadUrl(ChangeUrlInterceptor.toLocalServer("https://api-mx.sample-edu.example/fe-login/logout/step_1?userId=" + UserSessionManager.getInstance().getUserId() + "&token=" + UserSessionManager.getInstance().getToken() + "&HT_PLATFORM=mathApp"));
        }


    }

    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String data) {
            if (data != null) {
                switch (data) {
                    // Clears stored user info and posts AccountDeletedEvent but leaves this screen
                    // open, unlike EXIT.
                    case "DELETED ACCOUNT":
                        UserSessionManager.getInstance().clearUserInfo();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountDeletedEvent());
                        break;
                    case "EXIT":
                        // EXIT posts LogoutEvent without clearing user info here, then closes the
                        // screen.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }

    }


}
