package com.midara.classroom.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity;

/**
 * Binding a phone number to an account that logged in by WeChat and has none.
 */
public class BindWXForPhoneNumberActivity extends BaseAppCompatActivity {

    private static final String USER_ID = "user_id";

    public static void start(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, BindWXForPhoneNumberActivity.class).putExtra(USER_ID, userId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_terms;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.action_bar_title)).setText(R.string.bind_phone_title);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
