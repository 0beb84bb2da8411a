/*
 * Shows video through a SurfaceView whose measured size comes from a ScaleHelper fed with the
 * video size, scale type and rotation. The size and scale-type setters request a new layout so
 * that onMeasure applies the new values. init registers this view as the holder's callback. Every
 * surfaceChanged then hands the holder to the player, so the player gets a display only once the
 * surface exists.
 */
package com.garvabex.videoplayer.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garvabex.videoplayer.player.VideoPlayer;

/**
 * 此类描述的是SurfaceView
 *
 */
@SuppressLint("ViewConstructor")
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {

    /**
     * May be null; surfaceChanged checks it before handing over the surface.
     */
    private final VideoPlayer player;
    private ScaleHelper scaleHelper;

    /**
     * 构造
     *
     * @param context 上下文
     * @param player  播放器
     */
    public SurfaceRenderView(Context context, VideoPlayer player) {
        super(context);
        this.player = player;

        init();
    }

    /**
     * 初始化缩放辅助类和SurfaceHolder
     */
    private void init() {

        scaleHelper = new ScaleHelper();

        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Asks for a 32-bit RGBA surface.
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Sizes of zero or below are ignored and keep the previous size and layout, e.g. when the
        // video size is not known yet.
        if (videoWidth > 0 && videoHeight > 0) {
            scaleHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void release() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper returns the width at index 0 and the height at index 1. They are derived from
        // the parent's specs and the last video size, scale type and rotation it was given.
        int[] size = scaleHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void setScaleType(int scaleType) {
        scaleHelper.setScaleType(scaleType);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // The helper gets the angle for its measurement, while setRotation turns the view itself
        // on screen.
        scaleHelper.setRotation(degree);
        setRotation(degree);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    /**
     * surface发生变化
     *
     * @param surfaceHolder 用于显示内容的表面
     * @param format        格式
     * @param width         宽度
     * @param height        高度
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Runs on every size or format change, so the player is given the same holder again each
        // time.
        if (player != null)
            player.setDisplay(surfaceHolder);
    }

    /**
     * surface被销毁
     *
     * @param surfaceHolder 用于显示内容的表面
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
