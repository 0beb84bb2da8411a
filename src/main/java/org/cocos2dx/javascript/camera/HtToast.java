/*
 * Toast entry point. The static show overloads fall back to CommonKit's application context and
 * the short duration. Builder.show picks a toast class from the context type and platform level,
 * copies text, duration and context into it, and shows it. A null context or empty text yields an
 * EmptyToast with nothing shown, and calls made off the main thread are re-posted there.
 */
package org.cocos2dx.javascript.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 自定义 Toast
 *
 */
public final class HtToast {

    /**
     * Only these two values are used as durations here, 0 for short and 1 for long. Both are
     * public and not final.
     */
    public static int short_duration = 0;
    public static int long_duration = 1;

    public static void show(String text) {
        show(CommonKit.getApplication(), text);
    }

    public static void show(int resId) {
        // This needs CommonKit.with to have run first. Unlike the Context overloads, it calls
        // getResources on the application without a null check.
        show(CommonKit.getApplication(), CommonKit.getApplication().getResources().getString(resId));
    }

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        show(context, text, short_duration);
    }

    public static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        HtToast.with(context).text(text).duration(duration).show();
    }

    public static Builder with() {
        return with(CommonKit.getApplication());
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        Context context;
        String text;
        int duration = short_duration;

        private Handler handler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public AbstractToast show() {
            if (this.context == null || TextUtils.isEmpty(text)) {
                return new EmptyToast();
            }

            // 非主线程时切到主线程再显示
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
                return new EmptyToast();
            }

            AbstractToast toast;
            // An Activity context gets a PopupToast. Any other context uses SystemToastApi29 from
            // API 29 upward and SystemToast below that.
            if (context instanceof Activity) {
                toast = new PopupToast();
            } else {
                if (Build.VERSION.SDK_INT > 28) {
                    toast = new SystemToastApi29();
                } else {
                    toast = new SystemToast();
                }
            }

            // Fields are set directly because the toast classes take no constructor arguments, and
            // all three must be in place before toast.show().
            toast.mMessage = text;
            toast.mDuration = duration;
            toast.mContext = context;
            toast.show();
            return toast;
        }
    }
}
