/*
 * Builds fade-in and fade-out animator sets by animating a view's alpha property over 300 ms. The
 * caller must start the returned set, and each call creates a new one.
 */
package org.cocos2dx.javascript.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class CustomToastAnimation {

    /**
     * Shared by show and hide, so both fades always take the same 300 ms.
     */
    public static final long ANIM_DURATION = 300;

    /**
     * Show animation.
     *
     * @param v view to show
     * @return AnimatorSet for showing animation
     */
    public static AnimatorSet show(View v) {
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 0f, 1.0f)
        );
        animators.setDuration(ANIM_DURATION);
        return animators;
    }

    /**
     * Hide animation.
     *
     * @param v view to hide.
     * @return AnimatorSet for hiding animation
     */
    public static AnimatorSet hide(View v) {
        AnimatorSet animators = new AnimatorSet();
        // The fade always starts from alpha 1, whatever the view's current alpha. Hiding in the
        // middle of a fade-in therefore jumps to full opacity first.
        animators.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0f)
        );
        animators.setDuration(ANIM_DURATION);
        return animators;
    }
}
