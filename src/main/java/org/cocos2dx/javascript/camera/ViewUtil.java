package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtil {
    /**
     * 隐藏键盘
     */
    public static void HideSoftInput(IBinder token, Context mContext) {
        // Does nothing when the token is null.
        if (token != null) {
            InputMethodManager manager = ((InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 转换px
     *
     * @param unit    单位
     * @param size    尺寸
     * @param metrics 显示度量
     */
    public static float applyDimension(int unit, float size, DisplayMetrics metrics) {
        // Unit 0 returns the size unchanged. Units 1 and 2 scale by density and scaledDensity, and
        // 3 to 5 scale by xdpi. Any other code returns 0. For example, unit 1 with density 2.0
        // turns 0.5 into 1.0.
        float value = 0.0F;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return size;
            case TypedValue.COMPLEX_UNIT_DIP:
                value = metrics.density * size;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                value = metrics.scaledDensity * size;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                value = size * metrics.xdpi * 0.013888889F;
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                value = size * metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                value = size * metrics.xdpi * 0.03937008F;
        }

        return value;
    }

    public static float dip2px(Context context, float size) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, AppUtil.getDisplayMetrics(context));
    }

    public static float px2dip(Context context, float size) {
        DisplayMetrics metrics = AppUtil.getDisplayMetrics(context);
        // The inverse of dip2px. For example, 3 px at density 2.0 gives 1.5.
        return size / metrics.density;
    }

    public static float sp2px(Context context, float size) {
        return applyDimension(TypedValue.COMPLEX_UNIT_SP, size, AppUtil.getDisplayMetrics(context));
    }

    public static float px2sp(Context context, float size) {
        DisplayMetrics metrics = AppUtil.getDisplayMetrics(context);
        // The inverse of sp2px, using scaledDensity instead of density.
        return size / metrics.scaledDensity;
    }

    /**
     * 用于判断点击事件是否落在 EditText 范围之外
     */
    public static boolean isHideInput(View v, MotionEvent event) {
        boolean ret = false;
        // Returns false for any view that is not an EditText.
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the edge counts as outside. For
            // example, with left = 0 and width = 100, x = 100 returns true.
            ret = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return ret;
    }

    /**
     * 获取drawable资源uri
     */
    public static Uri getDrawableUri(int resId, Context mContext) {
        return Uri.parse("res://" + mContext.getPackageName() + "/" + resId);
    }
}
