/*
 * Shows a short message as a PopupWindow centred on an activity's decor view. Callers chain
 * setScalable, setShowAndHideAnimatorSet and setDuration, then call showToast. Both animator sets
 * must be set before showToast runs. The popup is dismissed only when the hide animation ends.
 */
package org.cocos2dx.javascript.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A toast drawn as a popup in the middle of an activity's window: it fades in, stays for the
 * duration and fades out.
 */
class CustomPopupToast extends PopupWindow {

    private final Activity activity;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private int duration;

    CustomPopupToast(Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context must be an Activity, since the popup is anchored to its window.
        activity = (Activity) context;
    }

    CustomPopupToast setScalable(boolean scalable) {
        // Scalable makes the toast span the window's full width; otherwise it wraps its text.
        setWidth(scalable ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    CustomPopupToast setShowAndHideAnimatorSet(AnimatorSet show, AnimatorSet hide) {
        showAnimator = show;
        hideAnimator = hide;
        return this;
    }

    CustomPopupToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    void showToast(String message) {
        // Nothing is shown over an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        ((TextView) getContentView()).setText(message);
        // The inflated layout's root must be a TextView, which receives the message.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        showAnimator.start();
        // The duration is a delay in milliseconds from showing until the fade-out starts.
        getContentView().postDelayed(() -> {
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
            hideAnimator.start();
        }, duration);
    }
}
