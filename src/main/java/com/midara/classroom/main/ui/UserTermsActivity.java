/*
 * Shows one terms page in a WebView, chosen by the type number passed to start(); the same number
 * picks the title and the page.
 */
package com.midara.classroom.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity;

/**
 * Shows one of the terms: 1 service agreement, 2 privacy policy, 3 children's privacy,
 * 4 teacher agreement, 5 qualifications.
 */
public class UserTermsActivity extends BaseAppCompatActivity {

    private static final String TYPE = "terms_type";
    private static final String TERMS_URL = "https://math.studyhub.example/h5/agreement?type=";

    private int type;

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, UserTermsActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_terms;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
        // Reads the TYPE key that start() writes.
        type = arguments.getInt(TYPE);
    }

    @Override
    protected void initView() {
        // type counts from 1, so it must lie between 1 and the array length. For example, type 2
        // reads titles[1].
        String[] titles = getResources().getStringArray(R.array.user_terms_titles);
        ((TextView) findViewById(R.id.action_bar_title)).setText(titles[type - 1]);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.terms_web_view);
        // The page address is TERMS_URL with the type appended; for example, type 3 ends in
        // "type=3". The address passes through ChangeUrlInterceptor.toLocalServer before loading.
        webView.loadUrl(ChangeUrlInterceptor.toLocalServer(TERMS_URL + type));
    }
}
