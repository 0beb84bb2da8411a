package com.midara.classroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvabex.hetaolive.constants.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user does: the local server, the launcher activity, then each activity the
 * app starts, in turn.
 */
public class AppRule extends ExternalResource {

    public LocalServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Override
    protected void before() {
        server = LocalServer.start();
        Config.LOCAL_SERVER = server.baseUrl();
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.close();
        }
        Config.LOCAL_SERVER = null;
        server.stop();
    }

    /**
     * Starts the manifest's launcher activity and what it opens; returns the activity on top.
     */
    public Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launch);
        return follow();
    }

    /**
     * Starts the activities the app asked for since the last call; returns the one on top.
     */
    public Activity follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (running(next.getComponent().getClassName()) == null) {
                start(next);
            }
        }
        return top();
    }

    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Another app (WeChat) comes up over the top activity and goes: the top activity is paused
     * meanwhile, what the other app starts is followed, then it is resumed; returns the top one.
     */
    public Activity overlay(Runnable otherApp) throws Exception {
        Activity below = top();
        ActivityController<? extends Activity> controller = null;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == below) {
                controller = c;
            }
        }
        controller.pause();
        otherApp.run();
        follow();
        controller.resume();
        return follow();
    }

    private Activity running(String className) {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // the window shown gets the focus, as on a device
        controllers.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    /**
     * Lets the main thread run what the app posted (server answers) until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
