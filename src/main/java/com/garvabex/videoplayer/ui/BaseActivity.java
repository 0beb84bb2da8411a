/*
 * Base activity for video screens. Subclasses supply a layout id or a content view and a title,
 * and they fill the protected videoView in initView. The lifecycle then drives playback: onPause
 * pauses it, onResume reapplies immersive mode on the root attached in onCreate and starts
 * playback by default, and onDestroy releases it. Back presses go to the video view first, and
 * font scaling from system settings is pinned to 1.0.
 */
package com.garvabex.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.videoplayer.R;
import com.garvabex.videoplayer.util.ImmersiveHelper;
import com.garvabex.videoplayer.player.VideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 基类
 *
 */
@SuppressLint("Registered")
public class BaseActivity<T extends VideoView> extends AppCompatActivity {

    /**
     * Set by subclasses, usually in initView; every lifecycle hook checks it for null, so screens
     * without a player still work.
     */
    protected T videoView;
    /**
     * Created in onCreate and read in onResume, which always runs after it.
     */
    private FrameLayout immersiveRoot;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Rewrites the configuration only when it differs. For example, a system font scale of 1.3
        // is reset to 1.0 on the first call, and later calls skip the update.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f; //设置文字不随系统设置而缩放
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onBackPressed() {
        // When the video view consumes the back press, the activity is not closed.
        if (videoView == null || !videoView.handlesBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * @param newConfig 配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            // Called only for its side effect: it resets the font scale to 1.0 before the
            // superclass handles the new configuration.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-zero layout id wins; createContentView is only consulted when getLayoutResId
        // returns 0, and nothing is set when both give nothing.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        } else if (createContentView() != null) {
            setContentView(createContentView());
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getTitleResId());
            if (shouldShowBackButton()) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Runs after setContentView and the action bar setup, so subclasses can find their views
        // here; the immersive root is attached only after it.
        initView();

        // 挂载沉浸式布局
        immersiveRoot = ImmersiveHelper.attach(getWindow(), getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            // 释放 videoView
            videoView.release();
        }
    }

    /**
     * 菜单事件选择
     *
     * @param item 菜单
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, but the item is still passed to the superclass and
        // recorded by the analytics helper.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        boolean retValue = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return retValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startPlayback in onResume, so playback stops whenever the activity leaves the
        // foreground.
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 根据沉浸式状态更新布局，并按需恢复播放
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 当前是否为沉浸式状态
        if (ImmersiveHelper.isImmersive(getApplicationContext())) {

            // 进入沉浸式状态
            ImmersiveHelper.enterImmersive(immersiveRoot);
        } else {
            // 退出沉浸式状态
            ImmersiveHelper.exitImmersive(immersiveRoot);
        }

        // Subclasses return false from shouldAutoStart to keep the video stopped on resume.
        if (shouldAutoStart()) {
            startPlayback();
        }
    }

    /**
     * 设置了title的资源id
     *
     * @return R.string.app_name
     */
    protected int getTitleResId() {
        // Used as the action bar title in onCreate.
        return R.string.app_name;
    }

    /**
     * 在onResume中调用，设置视频播放
     */
    protected void startPlayback() {
        // Nothing happens when no video view was set.
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * 初始化视图
     */
    protected void initView() {
    }

    /**
     * 设置了是否显示返回按钮
     *
     * @return true
     */
    protected boolean shouldShowBackButton() {
        return true;
    }

    /**
     * 创建了视图内容
     *
     * @return null
     */
    protected View createContentView() {
        return null;
    }

    /**
     * 设置了布局资源id
     */
    protected int getLayoutResId() {
        // 0 means no layout resource, which makes onCreate try createContentView instead.
        return 0;
    }

    /**
     * 设置了是否自动播放
     *
     * @return true
     */
    protected boolean shouldAutoStart() {
        return true;
    }
}
