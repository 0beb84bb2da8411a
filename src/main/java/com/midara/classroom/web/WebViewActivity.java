package com.midara.classroom.web;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.web.view.MyBridgeWebView;

/**
 * Base of the web screens: a title bar, a loading dialog, and the page of the extra web_page_url
 * in a bridge WebView, whose handlers the screens register in registJsHandler. Screens set the
 * flags before super.initView().
 */
public class WebViewActivity extends BaseAppCompatActivity {

    protected MyBridgeWebView mWebView;
    /** Content under a translucent status bar. */
    protected boolean isTranslucentStatus = true;
    /** Shows the title bar. */
    protected boolean isShowTitleLanView = true;
    /** The loading dialog may be cancelled with back. */
    protected boolean isNormalLoading = true;
    /** The loading dialog closes once the page has loaded; else the page closes it. */
    protected boolean isAutoCloseLoading = true;

    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        if (isTranslucentStatus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.web_title_bar).setVisibility(isShowTitleLanView ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.action_bar_title)).setText(getIntent().getStringExtra("web_page_title"));
        findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.web_page_loading));
        progressDialog.setCancelable(isNormalLoading);
        progressDialog.show();

        mWebView = findViewById(R.id.web_view);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && isAutoCloseLoading) {
                    dismissProgressDialog();
                }
            }
        });
        // Before the page loads: an added JavaScript interface only reaches pages loaded after it.
        registJsHandler();
        mWebView.loadUrl(ChangeUrlInterceptor.toLocalServer(getIntent().getStringExtra("web_page_url")));
    }

    @Override
    protected void initData() {
    }

    /**
     * Registers the page's calls to the app.
     */
    protected void registJsHandler() {
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        mWebView.destroy();
        super.onDestroy();
    }
}
