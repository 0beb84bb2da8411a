/*
 * Adds an eye-protection tint to a window. init places a full-size FrameLayout over the window's
 * decor view and colours it from a saved preference: a warm tint when enabled, transparent
 * otherwise. openEye and closeEye only change that layout's background, so toggling later needs
 * the FrameLayout returned by initEye. init does not keep it, and each init call adds one more
 * overlay.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EyeProtectedUtil {

    public static void init(Window window, Context context) {
        FrameLayout frameLayout = initEye(window, context);
        if (isOpen(context)) {
            openEye(frameLayout);
        } else {
            closeEye(frameLayout);
        }
    }

    public static void openEye(FrameLayout frameLayout) {
        //根据亮度计算过滤颜色
        int brightness = 50;
        int color = getFilterColor(brightness);
        frameLayout.setBackgroundColor(color);
    }

    public static void closeEye(FrameLayout frameLayout) {
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public static boolean isOpen(Context context) {
        // An unset preference counts as off, so the overlay stays transparent until the switch has
        // been saved as true.
        return PreferenceUtil.getInstance(context).getBooleanPreference("eye_protection_mode_switch", false);
    }

    public static FrameLayout initEye(Window window, Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        ViewGroup parent = (ViewGroup) window.getDecorView();
        // The overlay is added last to the decor view, so it draws above the content already there
        // and fills it because of the MATCH_PARENT sizes.
        parent.addView(frameLayout, layoutParams);
        return frameLayout;
    }

    private static int getFilterColor(int progress) {
        // Clamps the input to 10..80. Below 10 the tint never gets lighter than the 10 level, and
        // anything above 80 is treated as 80.
        if (progress < BRIGHTNESS_START) {
            progress = BRIGHTNESS_START;
        } else if (progress > BRIGHTNESS_MAX) {
            progress = BRIGHTNESS_MAX;
        }
        // Each component moves linearly with progress/80 and is truncated by the int cast. Alpha
        // runs from 22 at progress 10 up to 180 at 80. The colour channels slide from their START
        // values toward their END values; at 80, red is 10, green 10 and blue 0.
        int alpha = (int) (BRIGHTNESS_OVERLAY_MAX * (progress / (float) BRIGHTNESS_MAX));
        int red = (int) (BRIGHTNESS_OVERLAY_R_START - (BRIGHTNESS_OVERLAY_R_START - BRIGHTNESS_OVERLAY_R_END) * (progress / (float) BRIGHTNESS_MAX));
        int green = (int) (BRIGHTNESS_OVERLAY_G_START - (BRIGHTNESS_OVERLAY_G_START - BRIGHTNESS_OVERLAY_G_END) * (progress / (float) BRIGHTNESS_MAX));
        int blue = (int) (BRIGHTNESS_OVERLAY_B_START - (BRIGHTNESS_OVERLAY_B_START - BRIGHTNESS_OVERLAY_B_END) * (progress / (float) BRIGHTNESS_MAX));
        return Color.argb(alpha, red, green, blue);
    }

    private static final int BRIGHTNESS_START = 10;
    private static final int BRIGHTNESS_MAX = 80;
    private static final int BRIGHTNESS_OVERLAY_MAX = 180;
    private static final int BRIGHTNESS_OVERLAY_R_START = 200;
    private static final int BRIGHTNESS_OVERLAY_R_END = 10;
    private static final int BRIGHTNESS_OVERLAY_G_START = 180;
    private static final int BRIGHTNESS_OVERLAY_G_END = 10;
    private static final int BRIGHTNESS_OVERLAY_B_START = 60;
    private static final int BRIGHTNESS_OVERLAY_B_END = 0;
}
