package com.garvabex.videoplayer.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Hides the status and navigation bars over a window's root while the screen is in landscape.
 */
public class ImmersiveHelper {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /**
     * @return the window's root layout, on which the bars are shown or hidden
     */
    public static FrameLayout attach(Window window, Context context) {
        return (FrameLayout) window.getDecorView();
    }

    public static boolean isImmersive(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void enterImmersive(FrameLayout root) {
        root.setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    public static void exitImmersive(FrameLayout root) {
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
