/*
 * Stand-in for the push SDK's preferences helper (the SDK is not served here): the app keeps its
 * consent flags with it. Called members only, over a SharedPreferences file.
 */
package com.tencent.android.tpush.service.util;

import android.content.Context;

public class SharePrefsUtil {

    private static final String FILE = "tpush_shared_prefs";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
