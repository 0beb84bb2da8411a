package com.midara.classroom.web;

import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.web.CoursePageWebTest.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final AppRule app = new AppRule();

    private String token;

    @Before
    public void logIn() {
        token = app.server.logIn("13800000001", "abc123");
        UserSessionManager.getInstance().setToken(token);
        UserSessionManager.getInstance().setUserId(10001);
    }

    private static <T extends Activity> T open(Class<T> type, String url, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("web_page_title", "").putExtra("web_page_url", url).putExtra(extra, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void competitionReportGetsTheUsersIdAndToken() throws Exception {
        CompetitionReportWebActivity report = open(CompetitionReportWebActivity.class,
                " http://math.classroom.example/math-eventreport/h5.html?templateId=7&unitId=101", "template_key", "7");
        assertEquals(app.server.baseUrl() + "math-eventreport/h5.html?templateId=7&unitId=101", shadowOf(report.mWebView).getLastLoadedUrl());

        Object garvabex = shadowOf(report.mWebView).getJavascriptInterface("garvabex");
        Method initUserInfo = garvabex.getClass().getMethod("initUserInfo", String.class);
        initUserInfo.setAccessible(true);
        initUserInfo.invoke(garvabex, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:initUserInfo({\"userId\":\"10001\",\"token\":\"" + token + "\"})",
                shadowOf(report.mWebView).getLastLoadedUrl());
    }

    @Test
    public void activityPagesAnswerGetShopParamArgs() {
        LandScapetWebActivity activity = open(LandScapetWebActivity.class,
                "https://competition.classroom.example/app/#/page/index/index?businessId=9&userId=10001", "scene_key", "card");
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.web_title_bar));
        assertEquals(app.server.baseUrl() + "app/#/page/index/index?businessId=9&userId=10001", shadowOf(activity.mWebView).getLastLoadedUrl());
        pageCalls(activity.mWebView, "pushParamsToJs", "");
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"handlerName\":\"getShopParamArgs\",\"data\":"
                        + "\"{\\\"debug\\\":false,\\\"userId\\\":10001,\\\"token\\\":\\\"" + token + "\\\",\\\"scene\\\":\\\"card\\\"}\","
                        + "\"callbackId\":\"JAVA_CB_1\"});",
                shadowOf(activity.mWebView).getLastEvaluatedJavascript());

        SchoolActivityWebActivity school = open(SchoolActivityWebActivity.class,
                "https://competition.classroom.example/app/#/page/index/index?businessId=9", "unused", "");
        pageCalls(school.mWebView, "pushParamsToJs", "");
        assertTrue(shadowOf(school.mWebView).getLastEvaluatedJavascript().contains("\\\"userId\\\":10001,\\\"token\\\":\\\"" + token + "\\\"}"));
    }
}
