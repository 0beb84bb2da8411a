/*
 * Gives the display metrics of a context's resources, such as screen size and density.
 */
package org.cocos2dx.javascript.camera;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
