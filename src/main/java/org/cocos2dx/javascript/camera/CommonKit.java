/*
 * Static holder for the application object and a list of ActivityDelegate instances, filled
 * through the chain started by with(application). getApplication returns null until with has run,
 * and the toast code depends on it.
 */
package org.cocos2dx.javascript.camera;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 起始类
 *
 */
public final class CommonKit {

    /**
     * Created lazily, so this stays null until the first addActivityDelegate. Callers of
     * getActivityDelegates must handle null, and delegates are appended without checking for
     * duplicates.
     */
    public static List<ActivityDelegate> mActivityDelegates;

    /**
     * Application
     */
    private static Application mApplication;

    CommonKit() {
    }

    /**
     * 获得全局 ApplicationContext
     */
    public static Application getApplication() {
        return mApplication;
    }

    public static List<ActivityDelegate> getActivityDelegates() {
        return mActivityDelegates;
    }

    /**
     * 初始化
     */
    public static Builder with(Application application) {
        return new Builder(application);
    }

    /**
     * Builder 模式
     */
    public static class Builder {
        /**
         * Creating the builder is what stores the application. A second with call replaces it but
         * keeps the delegates already added.
         */
        private Builder(Application application) {
            CommonKit.mApplication = application;
        }

        public Builder addActivityDelegate(ActivityDelegate activityDelegate) {
            if (mActivityDelegates == null) {
                mActivityDelegates = new ArrayList<>();
            }
            mActivityDelegates.add(activityDelegate);
            return this;
        }

    }
}
