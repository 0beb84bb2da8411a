/*
 * Shows a centered custom-view toast and uses reflection to swap the toast's internal TN handler
 * for its own, so it sees every message. Each message is first passed on to the original handler.
 * A delayed TIMEOUT message cancels the toast after 1800 or 3500 ms. Activity lifecycle callbacks,
 * registered when the toast is created, cancel it if its activity pauses. HIDE or CANCEL removes
 * that registration and the pending timeout; TIMEOUT removes the registration too.
 */
package org.cocos2dx.javascript.camera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

class SystemToast extends AbstractToast implements Application.ActivityLifecycleCallbacks {

    private static final int DURATION_SHORT = 1800;
    private static final int DURATION_LONG = 3500;

    // hook 到的消息类型
    private static final int TIMEOUT = -1;
    private static final int SHOW = 0;
    private static final int HIDE = 1;
    private static final int CANCEL = 2;
    private static Field sTN; // Toast 内部的 TN 对象字段
    private static Field sHandler; // TN 的消息 Handler 字段
    private static Field sParams; // TN 的布局参数字段
    private Toast toast;
    private Handler tnHandler; // TN 原有的 Handler

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (tnHandler != null) {
                try {
                    // Forwarding first keeps the toast's own show/hide behaviour. Exceptions from
                    // the original handler are caught, so the tracking below still runs.
                    tnHandler.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (msg.what) {
                case SHOW:
                    break;
                case HIDE:
                    // Removes the pending timeout so it cannot fire after the toast is gone, and
                    // undoes the registration made in createToast.
                    handler.removeMessages(TIMEOUT);
                    CommonKit.getApplication().unregisterActivityLifecycleCallbacks(SystemToast.this);
                    break;
                case CANCEL:
                    handler.removeMessages(TIMEOUT);
                    CommonKit.getApplication().unregisterActivityLifecycleCallbacks(SystemToast.this);
                    break;
                case TIMEOUT:
                    // Ends the toast after this class's own delay, not the platform's LENGTH_LONG.
                    // Comes to this handler even when the hook failed, so the registration made in
                    // createToast is always undone.
                    toast.cancel();
                    CommonKit.getApplication().unregisterActivityLifecycleCallbacks(SystemToast.this);
                    break;
            }
            return true;
        }
    });

    static {
        try {
            // If the field is not found, sTN stays null. hook then fails inside its try block, and
            // the toast shows without interception.
            sTN = Toast.class.getDeclaredField("mTN");
            sTN.setAccessible(true);
        } catch (NoSuchFieldException e) {
            //ignore
        }
    }

    @Override
    public void show() {
        toast = createToast();
        toast.show();
        Message message = handler.obtainMessage(TIMEOUT);
        // mDuration 0 gives 1800 ms; any other value gives 3500 ms.
        handler.sendMessageDelayed(message, mDuration == HtToast.short_duration ? DURATION_SHORT : DURATION_LONG);
    }

    private Toast createToast() {
        Toast toast = new Toast(mContext);
        hook(toast);
        View v = createView(this.mMessage);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Paired with the unregister calls in the HIDE, CANCEL and TIMEOUT branches of the handler.
        CommonKit.getApplication().registerActivityLifecycleCallbacks(this);
        return toast;
    }

    private void hook(Toast toast) {
        Object tn;
        try {
            tn = sTN.get(toast);
            // The reflected fields are static and are looked up once, then reused for every later
            // toast.
            if (sHandler == null) {
                sHandler = tn.getClass().getDeclaredField("mHandler");
                sHandler.setAccessible(true);
            }
            if (sParams == null) {
                sParams = tn.getClass().getDeclaredField("mParams");
                sParams.setAccessible(true);
            }
            // The original handler is saved before it is replaced, so messages can still be passed
            // on to it.
            tnHandler = (Handler) sHandler.get(tn);
            sHandler.set(tn, handler);
        } catch (Exception e) {
            //ignored
        }
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only a pause of the activity that created this toast cancels it; other activities are
        // ignored.
        if (mContext == activity && toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
