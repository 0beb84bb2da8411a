package com.midara.classroom.sobot;

import android.app.Activity;
import android.content.Intent;

import com.midara.classroom.web.WebViewActivity;

/**
 * Opens the homework page (an H5 page) in the app's web screen.
 */
public class SobotChatManager {

    private static final SobotChatManager INSTANCE = new SobotChatManager();

    public static SobotChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens url titled nodeName.
     */
    public void openChat(Activity activity, String url, String nodeName) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_page_title", nodeName);
        intent.putExtra("web_page_url", url);
        activity.startActivity(intent);
    }
}
