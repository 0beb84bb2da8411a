/*
 * Drives the header image of a pull-to-refresh loading layout with frame animations instead of a
 * static icon. Both AnimationDrawables are loaded once in the constructor and shown as the
 * background of mHeaderImage. onPullImpl plays the one-shot pull-down animation once per gesture
 * after the pull passes half the layout, and refreshingImpl swaps in the loading animation.
 * resetImpl calls resetState, which rearms the pull-down trigger and restores the still frame.
 * mPullDownAnimPending is the flag that links these steps.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class YiXinLoadingLayout extends LoadingLayout {
    public static final String TAG = YiXinLoadingLayout.class.getSimpleName();
    private boolean mPullDownAnimPending = true;
    private AnimationDrawable mPullDownDrawable;
    private AnimationDrawable mLoadingDrawable;


    public YiXinLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImage.setImageMatrix(new Matrix());

        // If either drawable cannot be loaded or is not an AnimationDrawable, the exception is
        // caught and that field stays null. The null checks in onPullImpl, refreshingImpl and
        // resetState then skip the animation.
        try {
            mLoadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.gif_ht_jiazai_anim);
            mPullDownDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.gif_ht_xiala_anim);
            // One-shot makes the pull-down animation stop on its last frame instead of looping.
            mPullDownDrawable.setOneShot(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void setAnimationDrawable(AnimationDrawable drawable) {
        mHeaderImage.setBackground(drawable);
    }

    private void setAnimationResource(int resId) {
        mHeaderImage.setBackgroundResource(resId);
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // 下拉过半时播放一次下拉动画
        if (scaleOfLayout >= 0.5) {
            // The flag is cleared before starting, so later pull callbacks above 0.5 do nothing
            // until resetState sets it again. Calling stop before start makes the animation replay
            // from its first frame even if it ran before.
            if (mPullDownDrawable != null && mPullDownAnimPending) {
                mPullDownAnimPending = false;
                setAnimationDrawable(mPullDownDrawable);
                mPullDownDrawable.stop();
                mPullDownDrawable.start();
            }

        }
    }

    @Override
    protected void pullToRefreshImpl() {
        Log.i(TAG, "pullToRefreshImpl");

    }

    @Override
    protected void refreshingImpl() {
        if (mLoadingDrawable != null) {
            setAnimationDrawable(mLoadingDrawable);
            mLoadingDrawable.start();
        }

    }

    @Override
    protected void releaseToRefreshImpl() {
        Log.i(TAG, "releaseToRefreshImpl");

    }

    @Override
    protected void resetImpl() {

        Log.i(TAG, "resetImpl");
        resetState();


    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }


    /**
     * Rearms the pull-down trigger, halts the pull-down animation and puts the static frame back
     * as the background, replacing whichever animation was showing.
     */
    public void resetState() {
        mPullDownAnimPending = true;
        if (mPullDownDrawable != null) {
            mPullDownDrawable.stop();
        }
        mHeaderImage.setBackgroundResource(R.drawable.ic_xiala_00);
    }

}
