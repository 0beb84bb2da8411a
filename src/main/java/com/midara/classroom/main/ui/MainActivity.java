package com.midara.classroom.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.midara.classroom.R;
import com.midara.classroom.login.event.OpenMainEvent;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.LoginActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen. Logged out, the login screen opens on top of it.
 */
public class MainActivity extends BaseAppCompatActivity {

    /**
     * A new IM message came in; read by the course page and handed to the game.
     */
    public static boolean showNewMessage;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getToken())) {
            LoginActivity.launch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login finished while this screen was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMain(OpenMainEvent event) {
        initData();
    }
}
