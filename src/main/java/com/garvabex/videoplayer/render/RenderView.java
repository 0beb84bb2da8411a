package com.garvabex.videoplayer.render;

import android.view.View;

/**
 * The view a video is drawn on.
 */
public interface RenderView {

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void release();

    void setScaleType(int scaleType);

    void setVideoRotation(int degree);
}
