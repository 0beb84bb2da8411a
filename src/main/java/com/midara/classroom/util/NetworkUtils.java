/*
 * Reports whether the device has a network connection, using the app context so callers need no
 * context of their own.
 */
package com.midara.classroom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midara.classroom.app.HTMathThinkingApp;

public class NetworkUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        // The connectivity service can come back null, so a missing manager counts as no network.
        ConnectivityManager manager = (ConnectivityManager) HTMathThinkingApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network (null info) or one that is not connected gives false.
        return info != null && info.isConnected();
    }
}
