/*
 * Reads the game side's boolean settings from the private preferences file "cocos_preference"
 * through one shared instance.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game side's settings (e.g. the eye-protection switch), kept in one preferences file.
 */
public class PreferenceUtil {

    private static PreferenceUtil instance;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        // The application context is kept, so the shared instance holds no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("cocos_preference", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; later calls ignore the
     * context they pass.
     */
    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    public boolean getBooleanPreference(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
