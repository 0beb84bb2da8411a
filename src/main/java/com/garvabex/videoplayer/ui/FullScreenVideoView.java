/*
 * VideoView that keeps the screen on from construction and turns the host activity to landscape
 * whenever it enters full screen.
 */
package com.garvabex.videoplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import com.garvabex.videoplayer.util.ActivityUtils;
import com.garvabex.videoplayer.player.VideoView;

/**
 * 此类描述的是全屏显示的VideoView
 * @see VideoView
 *
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    /**
     * 动态设置屏幕朝向
     */
    @Override
    protected void enterFullScreen() {
        //动态设置屏幕朝向
        requestLandscape();
        // The orientation request goes out before the superclass switches to full screen.
        super.enterFullScreen();
    }

    /**
     * 切换为横屏并更新全屏视图
     */
    public void requestLandscape() {
        Activity activity = ActivityUtils.getActivity(getContext());
        // Nothing happens when the context does not lead to an activity.
        if (activity == null)
            return;

        // 屏幕朝向
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Refreshes the full-screen view right after the orientation request.
        updateFullScreen();
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor chains here, so the screen stays on for any way this view is created.
        ScreenHelper.setKeepScreenOn(context, true);
    }

    /**
     * 返回此View是否可以消耗返回键按压
     *
     * @return false
     */
    @Override
    public boolean handlesBackPress() {
        // Returning false lets BaseActivity.onBackPressed handle the back key directly through its
        // superclass.
        return false;
    }
}
