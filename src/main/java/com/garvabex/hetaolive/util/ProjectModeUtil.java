/*
 * Keeps two developer settings, an online-mode flag and a debug type, in a private
 * SharedPreferences file behind a lazily created singleton. Readers fall back to false and TESTING
 * when no value is stored. The nested EnvironmentUrlBean holds one environment's set of addresses.
 * The release and testing sets are built by two factory methods whose fields correspond one to
 * one. replaceUrl rewrites a URL from one set to the other, first trying the bean fields in a
 * fixed order and then four fixed endpoint addresses.
 */
package com.garvabex.hetaolive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midara.classroom.app.HTMathThinkingApp;
import com.garvabex.hetaolive.network.interceptor.ProjectDebugType;

public class ProjectModeUtil {

    /**
     * Runs once, on the first getInstance call, so HTMathThinkingApp.getAppContext() must already be
     * usable by then.
     */
    private ProjectModeUtil() {
        // Both settings live in the file sp_project_mode_name under the keys isOpenOnlineMode and
        // debugType.
        mSp = HTMathThinkingApp.getAppContext().getSharedPreferences("sp_project_mode_name", Context.MODE_PRIVATE);
    }

    /**
     * Each accessor checks this for null; in that case reads return defaults and writes are
     * dropped.
     */
    private SharedPreferences mSp;

    public static final ProjectModeUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class only on first access to INSTANCE, which makes creation
     * lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final ProjectModeUtil INSTANCE = new ProjectModeUtil();
    }

    /**
     * 获取开发模式的状态: true=打开直连线上模式, false=不是线上直连模式
     */
    public boolean isOpenOnlineMode() {
        if (mSp == null) {
            return false;
        }
        // A missing key reads as false, so online mode stays off until setOnlineMode(true) is
        // stored.
        return mSp.getBoolean("isOpenOnlineMode", false);
    }

    /**
     * 设置开发模式的状态: true=打开直连线上模式, false=不是线上直连模式
     */
    public void setOnlineMode(boolean isOnlineMode) {
        if (mSp != null) {
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // following read sees the new value.
            mSp.edit().putBoolean("isOpenOnlineMode", isOnlineMode).apply();
        }
    }

    /**
     * 获取调试的环境名称
     */
    public String getEnviromentName() {
        int debugType = getDebugType();
        // Any stored value other than RELEASE, including ints outside the two constants, yields
        // the testing name.
        switch (debugType) {
            case ProjectDebugType.TESTING: {
                return "testing";
            }
            case ProjectDebugType.RELEASE: {
                return "发布";
            }
            default: {
                return "testing";
            }
        }

    }


    /**
     * 获取当前具体的纬度类型
     */
    public int getDebugType() {
        if (mSp == null) {
            return ProjectDebugType.TESTING;
        }
        // Without a stored value the debug type is TESTING.
        return mSp.getInt("debugType", ProjectDebugType.TESTING);
    }

    /**
     * 设置当前具体的纬度类型
     */
    public void setDebugType(@ProjectDebugType int debugType) {
        // The annotation is only a source-level hint; any int is stored as given and read back by
        // getDebugType.
        if (mSp != null) {
            mSp.edit().putInt("debugType", debugType).apply();
        }
    }

    /**
     * One environment's set of six addresses. replaceUrl pairs the same field of a debug bean and
     * a release bean, so equal positions must name the same service in both environments.
     */
    public static class EnvironmentUrlBean {


        private String baseUrl;// 基础地址
        private String userCenterUrl;// 个人中心地址
        private String userInteractive;//用户交互
        private String cocosCommonBase;// cocos地址
        private String acrossClassLiveUrl;// 城外直播信息地址
        private String acrossClassSingleLiveUrl;// 城外直播信息地址

        /**
         * Arguments are taken in field order with no checks, so null or empty strings are stored
         * as they are.
         */
        public EnvironmentUrlBean(String baseUrl, String userCenterUrl, String userInteractive,
                                  String cocosCommonBase, String acrossClassLiveUrl,
                                  String acrossClassSingleLiveUrl){
            this.baseUrl = baseUrl;
            this.userCenterUrl = userCenterUrl;
            this.userInteractive = userInteractive;
            this.cocosCommonBase = cocosCommonBase;
            this.acrossClassLiveUrl = acrossClassLiveUrl;
            this.acrossClassSingleLiveUrl = acrossClassSingleLiveUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }

        public String getUserInteractive() {
            return userInteractive;
        }

        public void setUserInteractive(String userInteractive) {
            this.userInteractive = userInteractive;
        }

        public String getCocosCommonBase() {
            return cocosCommonBase;
        }

        public void setCocosCommonBase(String cocosCommonBase) {
            this.cocosCommonBase = cocosCommonBase;
        }

        public String getAcrossClassLiveUrl() {
            return acrossClassLiveUrl;
        }

        public void setAcrossClassLiveUrl(String acrossClassLiveUrl) {
            this.acrossClassLiveUrl = acrossClassLiveUrl;
        }

        public String getAcrossClassSingleLiveUrl() {
            return acrossClassSingleLiveUrl;
        }

        public void setAcrossClassSingleLiveUrl(String acrossClassSingleLiveUrl) {
            this.acrossClassSingleLiveUrl = acrossClassSingleLiveUrl;
        }

        /**
         * Returns urlStr with at most one known address swapped between environments: with
         * isOpenOnline true, debug addresses become release ones; otherwise release addresses
         * become debug ones. Branches are tried top to bottom, and the first address contained in
         * urlStr wins; String.replace then swaps every occurrence of that address. Example: online
         * is true, the debug bean is the testing one, and the URL is the testing base address plus
         * the path user/info. It matches the first branch and comes back as the release base
         * address plus user/info.
         */
        public static String replaceUrl(boolean isOpenOnline, EnvironmentUrlBean debugBean, EnvironmentUrlBean releaseBean, String urlStr) {
            // Missing beans or an empty URL return the input untouched, so the caller's request
            // keeps its address.
            if (debugBean == null || releaseBean == null || TextUtils.isEmpty(urlStr)) {
                return urlStr;
            }
            // 空地址会匹配任意url，需跳过
            if (isOpenOnline) {
                // baseUrl is tested first, so a URL containing both the base address and a later
                // address is rewritten only at the base address.
                if (urlStr.contains(debugBean.getBaseUrl())) {
                    return urlStr.replace(debugBean.getBaseUrl(), releaseBean.getBaseUrl());
                } else if (!TextUtils.isEmpty(debugBean.getUserCenterUrl()) && urlStr.contains(debugBean.getUserCenterUrl())) {
                    return urlStr.replace(debugBean.getUserCenterUrl(), releaseBean.getUserCenterUrl());
                } else if (urlStr.contains(debugBean.getUserInteractive())) {
                    return urlStr.replace(debugBean.getUserInteractive(), releaseBean.getUserInteractive());
                } else if (!TextUtils.isEmpty(debugBean.getCocosCommonBase()) && urlStr.contains(debugBean.getCocosCommonBase())) {
                    return urlStr.replace(debugBean.getCocosCommonBase(), releaseBean.getCocosCommonBase());
                } else if (urlStr.contains(debugBean.getAcrossClassLiveUrl())) {
                    return urlStr.replace(debugBean.getAcrossClassLiveUrl(), releaseBean.getAcrossClassLiveUrl());
                } else if (urlStr.contains(debugBean.getAcrossClassSingleLiveUrl())) {
                    return urlStr.replace(debugBean.getAcrossClassSingleLiveUrl(), releaseBean.getAcrossClassSingleLiveUrl());
                } else if (urlStr.contains("https://room.testing.studyhub.example/live-service/v1/message/")) {
                    return urlStr.replace("https://room.testing.studyhub.example/live-service/v1/message/",
                            "https://room-mx.studyhub.example/live-service/v1/message/");
                } else if (urlStr.contains("https://room.testing.studyhub.example/live-service/v1/user/ImInfos")) {
                    return urlStr.replace("https://room.testing.studyhub.example/live-service/v1/user/ImInfos",
                            "https://room-mx.studyhub.example/live-service/v1/user/ImInfos");
                } else if (urlStr.contains("https://api.testing.studyhub.example/im-business/v1/user/ImInfos")) {
                    return urlStr.replace("https://api.testing.studyhub.example/im-business/v1/user/ImInfos",
                            "https://api-mx.studyhub.example/im-business/v1/user/ImInfos");
                } else if (urlStr.contains("https://room.testing.studyhub.example/live-api/v1/crm/teacherInfo")) {
                    return urlStr.replace("https://room.testing.studyhub.example/live-api/v1/crm/teacherInfo",
                            "https://room-mx.studyhub.example/live-api/v1/crm/teacherInfo");
                }
            } else {
                // Reverse direction, taken when online mode is off: release addresses, such as the
                // absolute ones declared on the Retrofit services, are mapped to their testing
                // counterparts.
                if (urlStr.contains(releaseBean.getBaseUrl())) {
                    return urlStr.replace(releaseBean.getBaseUrl(), debugBean.getBaseUrl());
                } else if (!TextUtils.isEmpty(releaseBean.getUserCenterUrl()) && urlStr.contains(releaseBean.getUserCenterUrl())) {
                    return urlStr.replace(releaseBean.getUserCenterUrl(), debugBean.getUserCenterUrl());
                } else if (urlStr.contains(releaseBean.getUserInteractive())) {
                    return urlStr.replace(releaseBean.getUserInteractive(), debugBean.getUserInteractive());
                } else if (!TextUtils.isEmpty(releaseBean.getCocosCommonBase()) && urlStr.contains(releaseBean.getCocosCommonBase())) {
                    return urlStr.replace(releaseBean.getCocosCommonBase(), debugBean.getCocosCommonBase());
                } else if (urlStr.contains(releaseBean.getAcrossClassLiveUrl())) {
                    return urlStr.replace(releaseBean.getAcrossClassLiveUrl(), debugBean.getAcrossClassLiveUrl());
                } else if (urlStr.contains(releaseBean.getAcrossClassSingleLiveUrl())) {
                    return urlStr.replace(releaseBean.getAcrossClassSingleLiveUrl(), debugBean.getAcrossClassSingleLiveUrl());
                } else if (urlStr.contains("https://room-mx.studyhub.example/live-service/v1/message/")) {
                    return urlStr.replace("https://room-mx.studyhub.example/live-service/v1/message/",
                            "https://room.testing.studyhub.example/live-service/v1/message/");
                } else if (urlStr.contains("https://room-mx.studyhub.example/live-service/v1/user/ImInfos")) {
                    return urlStr.replace("https://room-mx.studyhub.example/live-service/v1/user/ImInfos",
                            "https://room.testing.studyhub.example/live-service/v1/user/ImInfos");
                } else if (urlStr.contains("https://api-mx.studyhub.example/im-business/v1/user/ImInfos")) {
                    return urlStr.replace("https://api-mx.studyhub.example/im-business/v1/user/ImInfos",
                            "https://api.testing.studyhub.example/im-business/v1/user/ImInfos");
                } else if (urlStr.contains("https://room-mx.studyhub.example/live-api/v1/crm/teacherInfo")) {
                    return urlStr.replace("https://room-mx.studyhub.example/live-api/v1/crm/teacherInfo",
                            "https://room.testing.studyhub.example/live-api/v1/crm/teacherInfo");
                }
            }
            // No address matched, so the URL is returned as given.
            return urlStr;
        }

        /**
         * Testing addresses, in the same field order as buildReleaseBean; userCenterUrl and
         * cocosCommonBase are empty.
         */
        public static EnvironmentUrlBean buildTestingBean() {
            return new EnvironmentUrlBean("https://math.testing.studyhub.example/",
                    "",
                    "https://room.testing.studyhub.example/live-api/v1/live/common/info",
                    "",
                    "https://room.testing.studyhub.example/live-api/v1/operation/mathViewerLives",
                    "https://room.testing.studyhub.example/live-api/v1/operation/viewerLiveInfoById");
        }

        /**
         * Fields must line up position by position with buildTestingBean, since replaceUrl pairs
         * them by field.
         */
        public static EnvironmentUrlBean buildReleaseBean() {
            // Each call creates a new bean, so changes made through the setters affect only that
            // instance.
            return new EnvironmentUrlBean("https://math.studyhub.example/",
                    "",
                    "https://room-mx.studyhub.example/live-api/v1/live/common/info",
                    "",
                    "https://room-mx.studyhub.example/live-api/v1/operation/mathViewerLives",
                    "https://room-mx.studyhub.example/live-api/v1/operation/viewerLiveInfoById");
        }

        @Override
        public String toString() {
            return "EnvironmentUrlBean{" +
                    "baseUrl='" + baseUrl + '\'' +
                    ", userCenterUrl='" + userCenterUrl + '\'' +
                    ", userInteractive='" + userInteractive + '\'' +
                    ", acrossClassLiveUrl='" + acrossClassLiveUrl + '\'' +
                    ", acrossClassSingleLiveUrl='" + acrossClassSingleLiveUrl + '\'' +
                    '}';
        }
    }

}
