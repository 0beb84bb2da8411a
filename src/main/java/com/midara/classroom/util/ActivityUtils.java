/*
 * Static helpers: a lifecycle tracker that keeps a list of live activities for isActivityRunning,
 * plus lookups of app strings, the version, platform and brand, and a persistent installation id.
 * The list is filled only while TRACKER is registered with the Application.
 */
package com.midara.classroom.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.midara.classroom.app.HTMathThinkingApp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Knows which of the app's activities exist (created and not yet destroyed).
 */
public class ActivityUtils {

    /**
     * Kept in creation order; lifecycle callbacks run on the main thread, so reads should come
     * from there too.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Registered by the Application, so every activity is seen.
     */
    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added on create and removed on destroy, so an activity that is finishing but not yet
            // destroyed stays in the list until then.
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public static String getString(int resId) {
        return HTMathThinkingApp.getAppContext().getString(resId);
    }

    /**
     * Whether an activity of that class exists and is not finishing.
     */
    public static boolean isActivityRunning(Activity activity, Class<?> activityClass) {
        // Matches the exact class with ==, so a subclass of activityClass does not count, and it
        // skips activities that are finishing.
        for (Activity a : ACTIVITIES) {
            if (a.getClass() == activityClass && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app's version name, e.g. "1.0".
     */
    public static String getVersion() {
        Context context = HTMathThinkingApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package name the system does not know falls back to empty text.
            return "";
        }
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * An id of this installation: made once, then kept.
     */
    public static String getUniqueId() {
        // Stored in the private preferences file device under the key unique_id; clearing app data
        // or reinstalling creates a new id.
        SharedPreferences preferences = HTMathThinkingApp.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so later calls in this process read the same id.
            preferences.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
