/*
 * Base for the toast variants; HtToast.Builder writes the message, duration and context straight
 * into these fields and then calls show(). Subclasses implement show and cancel, and can build
 * their view with createView.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hetaomath.cocos.R;

/**
 * 基类
 *
 */
abstract class AbstractToast {

    protected Context mContext;
    protected String mMessage;
    protected int mDuration;

    protected View createView(String message) {
        // This replaces whatever context the builder stored with the application context from
        // CommonKit, so the inflated view is always tied to the application.
        this.mContext = CommonKit.getApplication();
        TextView layout = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null);
        layout.setText(message);
        return layout;
    }

    public abstract void show();

    public abstract void cancel();

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

}
