/*
 * Sends named analytics events through the SensorsData SDK: each public method picks an event name
 * and property pairs and hands them to track, which builds the JSON properties. No method returns
 * a result; a property error only prints a stack trace.
 */
package com.midara.classroom.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login screens, the terms consent and the course page.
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
        // Reuses the login button event with a fixed button name.
        trackButtonClick("微信登录");
    }

    public static void trackButtonClick(String title) {
        track("math_login_button_click", "button_name", title);
    }

    public static void trackPageEnter() {
        track("math_course_detail_enter");
    }

    public static void trackCocosVersion(boolean known, String version) {
        // When the version is not known, the text none is sent in place of version.
        track("math_cocos_version", "version", known ? version : "none");
    }

    public static void trackCocosReady() {
        track("math_cocos_ready");
    }

    /**
     * A course detail load: the unit, its name and game package, and whether it loaded.
     */
    public static void trackCourseDetail(String unitId, String unitName, String zipUrl, String zipMd5, boolean loaded) {
        // is_success is sent as a JSON boolean; the other properties are text.
        track("math_course_detail_load", "unit_id", unitId, "unit_name", unitName, "zip_url", zipUrl, "zip_md5", zipMd5, "is_success", loaded);
    }

    public static void trackChapterEnter(String unitId, String unitName, String teacherId, String teacherName) {
        track("math_chapter_finish", "unit_id", unitId, "unit_name", unitName, "teacher_id", teacherId, "teacher_name", teacherName);
    }

    public static void trackExamEnter(String unitId, String unitName, String teacherId, String teacherName) {
        track("math_exam_enter", "unit_id", unitId, "unit_name", unitName, "teacher_id", teacherId, "teacher_name", teacherName);
    }

    public static void trackReportEnter(String unitId, String unitName, String teacherId, String teacherName) {
        track("math_report_enter", "unit_id", unitId, "unit_name", unitName, "teacher_id", teacherId, "teacher_name", teacherName);
    }

    public static void trackVideoPlay(String unitId, String unitName, String teacherId, String teacherName, String videoUrl) {
        track("math_video_play", "unit_id", unitId, "unit_name", unitName, "teacher_id", teacherId, "teacher_name", teacherName, "video_url", videoUrl);
    }

    public static void trackExamStarted() {
        track("math_exam_start");
    }

    public static void trackPlayerOpen() {
        track("math_player_open");
    }

    /**
     * An event with its properties given as key, value, key, value...
     */
    private static void track(String event, Object... properties) {
        try {
            JSONObject json = new JSONObject();
            // Reads properties as key, value pairs; a trailing key without a value is dropped,
            // e.g. ("a", 1, "b") sends only a=1.
            for (int i = 0; i + 1 < properties.length; i += 2) {
                // Keys must be Strings, or the cast throws a ClassCastException that this catch
                // does not handle; every caller here passes text keys.
                json.put((String) properties[i], properties[i + 1]);
            }
            // With no pairs, the event is sent with an empty property object.
            SensorsDataAPI.sharedInstance().track(event, json);
        } catch (JSONException e) {
            // A JSONException stops only this event, which then never reaches the SDK.
            e.printStackTrace();
        }
    }
}
