/*
 * Dims a window by adding a transparent overlay view to its decor view. The overlay is tinted with
 * a fixed filter colour when the stored eye-protection preference is on and left clear when it is
 * off. init builds the overlay and applies the current setting; openEye and closeEye can later
 * change the returned view.
 */
package org.cocos2dx.javascript.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.camera.PreferenceUtil;

/**
 * 功能描述：护眼模式
 */

public class EyeProtectedUtil {

    /**
     * 初始化护眼模式
     */
    public static void init(Window window, Context context) {
        // Every call adds a new overlay, so calling init twice on one window stacks two views.
        FrameLayout eyeView = initEye(window, context);
        if (isOpen(context)) {
            openEye(eyeView);
        } else {
            closeEye(eyeView);
        }
    }

    /**
     * 护眼模式是否开启
     */
    public static boolean isOpen(Context context) {
        // Reads a stored boolean that defaults to false, so eye protection stays off until it has
        // been set.
        return PreferenceUtil
            .getInstance(context)
            .getBooleanPreference("eye_protection_mode_switch", false);
    }

    /**
     * Clamps the value to the range 10 to 80 and scales it by 80. Example: 50 gives an alpha of
     * 0.625, so A=112, R=81, G=73 and B=22. At 80 the result is A=180, R=10, G=10, B=0.
     */
    private static int getFilterColor(int filterValue) {
        if (filterValue < 10) {
            filterValue = 10;
        } else if (filterValue > 80) {
            filterValue = 80;
        }
        float alpha = ((float) filterValue) / 80;
        int A = (int) (180 * alpha);
        int R = (int) (200 - 190 * alpha);
        int G = (int) (180 - 170 * alpha);
        int B = (int) (60 - 60 * alpha);
        return Color.argb(A, R, G, B);
    }

    /**
     * 打开护眼模式
     */
    public static void openEye(FrameLayout view) {
        view.setBackgroundColor(getFilterColor(50));
    }

    /**
     * 关闭护眼模式
     */
    public static void closeEye(FrameLayout view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public static FrameLayout initEye(Window window, Context context) {
        FrameLayout eyeView = new FrameLayout(context);
        eyeView.setBackgroundColor(Color.TRANSPARENT);
        // These flags let the overlay take no focus or touches, so all input reaches the window
        // content beneath it.
        WindowManager.LayoutParams eyeLayoutParams = new WindowManager.LayoutParams();
        // 不拦截所有的触屏事件并且底层的Window可以接收超出本身Window的触屏事件
        eyeLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        eyeLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        eyeLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Added as the decor view's last child, so it is drawn over everything already there.
        decorView.addView(eyeView, eyeLayoutParams);
        return eyeView;
    }
}
