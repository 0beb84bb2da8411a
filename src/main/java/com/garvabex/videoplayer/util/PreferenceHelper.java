package com.garvabex.videoplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept across runs (one preferences file of the application).
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preference_helper", Context.MODE_PRIVATE);
    }

    /**
     * A helper on the application of that context (the preferences themselves are shared).
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * The value, or "" when none was put.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The value, or 0 when none was put.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
