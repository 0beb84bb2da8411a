/*
 * A full-size overlay inflated from layout_error_view whose retry button tells a listener to
 * reload. The listener is read at tap time, so it can be set after construction or changed later.
 */
package com.midara.classroom.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.midara.classroom.R;

/**
 * Shown over a screen whose data could not be loaded; its button retries.
 */
public class ErrorView extends FrameLayout {

    public interface RetryListener {
        void onErrorRetryLoad();
    }

    private RetryListener retryListener;

    public ErrorView(Context context) {
        super(context);
        inflate(context, R.layout.layout_error_view, this);
        // A clickable overlay takes the taps itself, so they do not reach the screen underneath.
        setClickable(true);
        findViewById(R.id.error_retry_btn).setOnClickListener(v -> {
            // With no listener set, a tap on retry does nothing.
            if (retryListener != null) {
                retryListener.onErrorRetryLoad();
            }
        });
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
