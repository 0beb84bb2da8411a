package com.midara.classroom.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login screens and the terms consent.
 */
public class AgreementTrackUtils {

    /**
     * Consent popup: "1" agreed, "0" declined.
     */
    public static void trackAgreement(String isAgree) {
        track("math_agreement_popup_click", "is_agree", isAgree);
    }

    /**
     * Consent checkbox: "1" checked, "0" unchecked.
     */
    public static void trackAgreementChecked(String isChecked) {
        track("math_agreement_checkbox_click", "is_checked", isChecked);
    }

    public static void trackWxLoginClick() {
        trackButtonClick("微信登录");
    }

    public static void trackButtonClick(String title) {
        track("math_login_button_click", "button_name", title);
    }

    private static void track(String event, String key, String value) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
