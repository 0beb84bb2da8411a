package com.midara.classroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.hetaolive.constants.Config;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.midara.classroom.course.bean.CourseListResBean;
import com.midara.classroom.course.ui.CourseDetailActivity;
import com.tencent.android.tpush.service.util.SharePrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
     * Starts the activities the app asked for since the last call; one already running gets the
     * intent as a new one, as its launch mode has it on a device. Returns the one on top.
     */
    public Activity follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> running = running(next.getComponent().getClassName());
            if (running == null) {
                start(next);
            } else {
                running.newIntent(next);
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

    private ActivityController<? extends Activity> running(String className) {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return controller;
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
     * Starts the app with the terms already agreed; returns the activity on top.
     */
    public Activity launchAgreed() throws Exception {
        SharePrefsUtil.setBoolean(RuntimeEnvironment.getApplication(), "PrivateContract", true);
        return launch();
    }

    /**
     * Starts the app with the terms agreed, logs in on the password screen and waits for the
     * course list; returns the main screen.
     */
    public Activity logIn(String phone, String password) throws Exception {
        Activity main = passwordLogIn(launchAgreed(), phone, password);
        ExpandableListView list = main.findViewById(R.id.course_expand_list_view);
        waitUntil(() -> list.getChildCount() > 0);
        return main;
    }

    /**
     * From the login screen, logs in on the password screen; returns the screen that follows.
     */
    public Activity passwordLogIn(Activity login, String phone, String password) throws Exception {
        click(login.getWindow().getDecorView(), R.id.account_login_btn);
        Activity accountLogin = follow();
        type(accountLogin, R.id.phone_editor, phone);
        type(accountLogin, R.id.password_editor, password);
        click(accountLogin.getWindow().getDecorView(), R.id.complete_account_login_btn);
        waitUntil(accountLogin::isFinishing);
        return follow();
    }

    /**
     * Opens that day's course page and waits until it shows that many chapter rows and its
     * download view has gone.
     */
    public Activity openDay(Activity main, String title, int chapters) throws Exception {
        Activity page = openDay(main, title);
        assertTrue(page instanceof CourseDetailActivity);
        RecyclerView list = page.findViewById(R.id.course_chapter_listview);
        waitUntil(() -> list.getChildCount() == chapters && !shown(page.getWindow().getDecorView(), R.id.download_view));
        return page;
    }

    /**
     * Taps the day of that title on the main screen's course list; returns the screen it opens.
     */
    public Activity openDay(Activity main, String title) throws Exception {
        ExpandableListView list = main.findViewById(R.id.course_expand_list_view);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        for (int week = 0; week < days.getGroupCount(); week++) {
            for (int day = 0; day < days.getChildrenCount(week); day++) {
                if (title.equals(((CourseListResBean.DayCourse) days.getChild(week, day)).getName())) {
                    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(week, day));
                    list.performItemClick(null, position, days.getChildId(week, day));
                    return follow();
                }
            }
        }
        throw new AssertionError("no day " + title);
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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, "" when none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView()).getText().toString();
    }

    /** Row n of the course page's chapter list. */
    public static View chapter(Activity page, int position) {
        return ((RecyclerView) page.findViewById(R.id.course_chapter_listview)).getChildAt(position);
    }

    /** The page calls the app's bridge handler, as its script does. */
    public static void pageCalls(WebView web, String handler, String data) {
        ((BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_INTERFACE)).send(handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
