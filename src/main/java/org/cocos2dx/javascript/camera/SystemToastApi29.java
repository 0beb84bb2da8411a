/*
 * Shows a plain, centered platform toast with a custom view and no reflection. long_duration maps
 * to LENGTH_LONG and any other value to LENGTH_SHORT. Each show replaces the stored toast, so
 * cancel affects only the latest one.
 */
package org.cocos2dx.javascript.camera;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class SystemToastApi29 extends AbstractToast {

    private Toast toast;

    private Toast createToast() {
        Toast toast = new Toast(mContext);
        View v = createView(this.mMessage);
        toast.setView(v);
        // 根据传入时长判断长短
        toast.setDuration(getDuration());
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private int getDuration() {
        if (mDuration == HtToast.long_duration) {
            return Toast.LENGTH_LONG;
        }
        return Toast.LENGTH_SHORT;
    }

    @Override
    public void show() {
        toast = createToast();
        toast.show();
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
