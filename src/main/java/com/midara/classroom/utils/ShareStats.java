/*
 * Keeps a running count of started shares in the private preferences file "share_stats", read and
 * written again on each call.
 */
package com.midara.classroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midara.classroom.app.HTMathThinkingApp;

/**
 * Counts the shares the user started, in preferences.
 */
public class ShareStats {

    private static final String SHARE_COUNT = "share_count";

    public static void recordShare() {
        SharedPreferences preferences = HTMathThinkingApp.getAppContext().getSharedPreferences("share_stats", Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first share stores 1; apply writes in the background
        // without blocking the caller.
        preferences.edit().putInt(SHARE_COUNT, preferences.getInt(SHARE_COUNT, 0) + 1).apply();
    }
}
