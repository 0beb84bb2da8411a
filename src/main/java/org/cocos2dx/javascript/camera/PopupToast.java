/*
 * Shows the message in a new popup toast each time, with fixed size and show/hide animations. It
 * stays 1800 ms for short_duration and 3500 ms for any other value. cancel does nothing.
 */
package org.cocos2dx.javascript.camera;

import com.hetaomath.cocos.R;

public class PopupToast extends AbstractToast {

    private CustomPopupToast createPopupToast() {
        CustomPopupToast mPopupToast = new CustomPopupToast(mContext, R.layout.layout_toast);
        mPopupToast .setScalable(false)
                .setShowAndHideAnimatorSet(
                        CustomToastAnimation.show(mPopupToast.getContentView()),
                        CustomToastAnimation.hide(mPopupToast.getContentView())
                );
        return mPopupToast;
    }

    private int getDuration() {
        // Only HtToast.short_duration maps to the short time; every other mDuration value gets
        // 3500 ms.
        if (mDuration == HtToast.short_duration) {
            return 1800;
        }

        return 3500;
    }

    @Override
    public void show() {
        createPopupToast().setDuration(getDuration()).showToast(mMessage);
    }

    @Override
    public void cancel() {

    }
}
