package com.garvabex.videoplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.garvabex.videoplayer.util.ActivityUtils;

public class ScreenHelper {

    /**
     * Keeps the screen of the context's activity on (or lets it turn off again).
     */
    public static void setKeepScreenOn(Context context, boolean keepOn) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
