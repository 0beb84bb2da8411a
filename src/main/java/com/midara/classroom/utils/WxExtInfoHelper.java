package com.midara.classroom.utils;

import android.content.Context;
import android.content.Intent;

import com.midara.classroom.app.HTMathThinkingApp;

/**
 * An app message tapped in WeChat: the app opens on its start screen. No screen of the app reads
 * the message's extInfo.
 */
public class WxExtInfoHelper {

    public static void handleExtInfo(String extInfo) {
        Context context = HTMathThinkingApp.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
