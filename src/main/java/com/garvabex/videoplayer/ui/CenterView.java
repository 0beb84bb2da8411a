/*
 * Centered overlay holding an icon, a percentage text and a progress bar, inflated from a layout
 * into this LinearLayout. It starts fully transparent, and its visibility changes are animated.
 * Hiding fades it out before the real visibility is applied, while showing makes it opaque at
 * once. The setters do nothing when their child view was not found in the layout.
 */
package com.garvabex.videoplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.videoplayer.R;

/**
 * 播放时，视频中间控件Text Image显示
 * 此类描述的是在播放器中间显示的图标、文本和进度
 */
public class CenterView extends LinearLayout {

    private SimpleDraweeView iconView;
    private TextView percentText;
    private ProgressBar progressBar;

    public CenterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // Inflating with this view as the root attaches the layout's children directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.htplayer_layout_center_window, this);

        // 画面
        iconView = view.findViewById(R.id.iv_icon);

        // 百分比文本
        percentText = view.findViewById(R.id.tv_percent);
        // 进度条
        progressBar = view.findViewById(R.id.pro_percent);

        // Starts transparent, so it shows nothing until setVisibility(VISIBLE) restores alpha to
        // 1.
        setAlpha(0);
    }

    /**
     * 设置图标
     * @param resId 图标文件的id
     */
    public void setIcon(int resId) {
        if (iconView != null)
            iconView.setImageResource(resId);
    }

    /**
     * 控制进度条的值
     * @param progress 进度条值
     */
    public void setProPercent(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    /**
     * 控制进度条的显示
     * @param visibility 可见性
     */
    public void setProVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * 设置百分比文本
     * @param text 显示的文本
     */
    public void setTextView(String text) {
        if (percentText != null)
            percentText.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible value, GONE or INVISIBLE, first fades alpha to 0 over 300 ms. The
        // superclass visibility is set only in onAnimationEnd, so the view keeps its layout state
        // until the fade ends.
        if (visibility != VISIBLE) {
            animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    CenterView.super.setVisibility(visibility);
                }
            }).start();

        } else {
            // Showing cancels a running fade without its end handler, which would hide the view
            // again, skips the animation and restores full opacity, since an earlier hide left
            // alpha at 0.
            animate().setListener(null).cancel();
            setAlpha(1);
            super.setVisibility(visibility);
        }
    }
}
