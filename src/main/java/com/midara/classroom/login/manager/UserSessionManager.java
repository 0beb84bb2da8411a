/*
 * Keeps the logged-in user's session in a private SharedPreferences file named user_session,
 * through a singleton created on first use. Each setter writes one key with apply(). Reads in the
 * same process see the new value at once, while the write to disk happens in the background. Each
 * getter supplies a default for a missing key. The profile is stored as Gson JSON.
 */
package com.midara.classroom.login.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.myself.bean.UserInfoResBean;

/**
 * The logged-in user's session (token, user id, WeChat name, bind flag and profile), kept in
 * preferences().
 */
public class UserSessionManager {

    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String WX_NAME = "wx_name";
    private static final String BIND_WEIXIN = "bind_weixin";
    private static final String TIME_OFFSET = "time_offset";
    private static final String USER_INFO = "user_info";

    private static UserSessionManager instance;

    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    /**
     * Fetched from the application context on every call, so the manager keeps no Context of its
     * own.
     */
    private SharedPreferences preferences() {
        return HTMathThinkingApp.getAppContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including the token, the user id and the time offset, not
     * only the profile.
     */
    public void clearUserInfo() {
        preferences().edit().clear().apply();
    }

    public void setToken(String token) {
        preferences().edit().putString(TOKEN, token).apply();
    }

    public String getToken() {
        // An empty string, not null, means that no token is stored.
        return preferences().getString(TOKEN, "");
    }

    public void setUserId(long userId) {
        preferences().edit().putLong(USER_ID, userId).apply();
    }

    public long getUserId() {
        // A value of 0 means that no user id is stored.
        return preferences().getLong(USER_ID, 0);
    }

    public void setWxName(String wxName) {
        preferences().edit().putString(WX_NAME, wxName).apply();
    }

    public void setBindWeiXin(boolean bindWeiXin) {
        preferences().edit().putBoolean(BIND_WEIXIN, bindWeiXin).apply();
    }

    /**
     * Server time less this device's time, in milliseconds.
     */
    public long getTimeOffset() {
        // Returns 0, meaning no offset, when the key is absent.
        return preferences().getLong(TIME_OFFSET, 0);
    }

    public void setUserInfo(UserInfoResBean userInfo) {
        // Gson turns a null userInfo into the string "null", and getUserInfo then returns null
        // instead of an empty bean.
        preferences().edit().putString(USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    /**
     * The user's profile as the session keeps it (nickname, child's avatar, gold); empty values
     * when none is kept.
     */
    public UserInfoResBean getUserInfo() {
        // When nothing is stored, the default "{}" parses into a bean with default field values,
        // so callers get an object; only a stored "null" gives null.
        return new Gson().fromJson(preferences().getString(USER_INFO, "{}"), UserInfoResBean.class);
    }
}
