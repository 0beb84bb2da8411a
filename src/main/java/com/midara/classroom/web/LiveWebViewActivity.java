/*
 * Hosts the live class web page in a bridge WebView and swaps messages with it by handler name.
 * The page hides the loading cover, opens the native input bar and fills in a draft. The activity
 * sends typed text back when Send is tapped, or hands back the draft when the bar is closed with
 * back. The title and URL arrive as the extras web_page_title and web_page_url, set by
 * openActivity.
 */
package com.midara.classroom.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.web.view.MyBridgeWebView;

/**
 * The live class page. A loading view covers it until the page reports liveLoaded. The page
 * opens a native input bar (setAndroidKeyboard), may hand it a draft (inputMessage), and gets the
 * text back when it is sent (sendMessage) or the bar is closed unsent (notSendMessage).
 */
public class LiveWebViewActivity extends BaseAppCompatActivity {

    SimpleDraweeView mLiveBroadcastActionBackBar;
    TextView mLiveBroadcastActionBarTitleView;
    TextView tvWebViewTest;
    MyBridgeWebView mWebView;
    View mRocketLoading;
    TextView tvInputSend;
    EditText etInput;
    FrameLayout clKeyBoardInput;
    View mLayoutLiveBroadcastActionbar;

    /**
     * The extra keys must match what initView and initData read back.
     */
    public static void openActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, LiveWebViewActivity.class);
        intent.putExtra("web_page_title", title);
        intent.putExtra("web_page_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_web_view;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        mLiveBroadcastActionBarTitleView.setText(getIntent().getStringExtra("web_page_title"));
        mLiveBroadcastActionBackBar.setOnClickListener(v -> finish());
        tvInputSend.setOnClickListener(v -> sendInput());

        // The loading cover stays until the page itself reports liveLoaded; nothing else hides it.
        mWebView.registerHandler(WebPageSource.Handle.liveLoaded, (data, function) -> mRocketLoading.setVisibility(View.GONE));
        mWebView.registerHandler(WebPageSource.Handle.setAndroidKeyboard, (data, function) -> showInputBar());
        mWebView.registerHandler(WebPageSource.Handle.inputMessage, (data, function) -> {
            etInput.setText(data);
            // The cursor goes to the end of the draft, so typing continues after it.
            etInput.setSelection(etInput.length());
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(ChangeUrlInterceptor.toLocalServer(getIntent().getStringExtra("web_page_url")));
    }

    private void showInputBar() {
        clKeyBoardInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        inputMethodManager().showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideInputBar() {
        // The keyboard is closed through the field's window token, then the bar is hidden.
        inputMethodManager().hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        clKeyBoardInput.setVisibility(View.GONE);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void sendInput() {
        // Text is trimmed, so whitespace-only input counts as empty; the bar then stays open and
        // nothing is sent.
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mWebView.callHandler(WebPageSource.Handle.sendMessage, text, null);
        // The field is cleared after the text is sent, so reopening the bar starts empty.
        etInput.setText("");
        hideInputBar();
    }

    @Override
    public void onBackPressed() {
        // While the bar is open, back closes only the bar and returns the untrimmed draft to the
        // page, and the activity stays.
        if (clKeyBoardInput.getVisibility() == View.VISIBLE) {
            mWebView.callHandler(WebPageSource.Handle.notSendMessage, etInput.getText().toString(), null);
            hideInputBar();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base activity tears down.
        mWebView.destroy();
        super.onDestroy();
    }
}
