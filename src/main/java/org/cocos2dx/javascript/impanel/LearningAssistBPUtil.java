/*
 * Builds JSON objects for tracking events. A shared common object holds a fixed superApp section
 * and the class info. Per-event objects carry the teacher status plus fields supplied by the
 * caller.
 */
package org.cocos2dx.javascript.impanel;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningAssistBPUtil {

    private static String TAG = "LearningAssistBPUtil";


    /**
     * Replaced, not mutated, by initClassJson; a commonJson that was already built keeps the
     * classJson object that existed at that moment.
     */
    private static JSONObject classJson = new JSONObject();


    private static JSONObject commonJson = null;
    private static JSONObject SuperAppJson;

    private static boolean isOnline = false;


    /**
     * Built once on first call and then reused, so later changes to the static fields don't
     * rebuild it.
     */
    private static JSONObject CommonJson() {
        if (commonJson == null) {
            commonJson = new JSONObject();
            try {
                commonJson.put("superApp", SuperApp());
                commonJson.put("class", classJson);
            } catch (JSONException e1) {
            }
        }
        return commonJson;
    }


    private static JSONObject SuperApp() {
        if (SuperAppJson == null) {
            SuperAppJson = new JSONObject();
            try {
                SuperAppJson.put("userType", "normal");
            } catch (JSONException e1) {
            }
        }
        return SuperAppJson;
    }

    /**
     * 初始化当前班级信息
     */
    public static void initClassJson(String subjectKey, int courseId,
        int unitId, int chapterId) {
        classJson = new JSONObject();
        try {

            classJson.put("subject", subjectKey);
            classJson.put("courseId", courseId);
            classJson.put("unitId", unitId);
            classJson.put("chapterId", chapterId);

        } catch (JSONException e1) {
        }
    }

    private static JSONObject withTeacherStatusJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        try {
            // teacherStatus is written first, so a map entry with the same key overwrites it;
            // isOnline starts false, which gives offline.
            json.put("teacherStatus", isOnline ? "online" : "offline");

            if (map != null) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    json.put(key, map.get(key));
                }
            }

        } catch (JSONException e) {
        }

        return json;
    }

}
