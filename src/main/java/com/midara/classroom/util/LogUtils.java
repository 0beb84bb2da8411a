/*
 * Logs at debug level through Android's Log.d; d and log both pass the tag and message through
 * unchanged.
 */
package com.midara.classroom.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
