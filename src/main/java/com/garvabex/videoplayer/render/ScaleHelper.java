package com.garvabex.videoplayer.render;

import android.view.View;

/**
 * Measures a render view for its video: the largest size of the video's aspect ratio that fits
 * the parent (SCALE_FIT), or the whole parent (SCALE_FILL).
 */
public class ScaleHelper {

    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;

    private int videoWidth;
    private int videoHeight;
    private int scaleType = SCALE_FIT;
    private int rotation;

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * @return [width, height]
     */
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // a quarter turn swaps the sides the view is measured against
        if (rotation == 90 || rotation == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        if (scaleType == SCALE_FIT && videoWidth > 0 && videoHeight > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[]{width, height};
    }
}
