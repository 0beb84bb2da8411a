/*
 * Opens the day 图形拼搭 with chapter 2012 done, then taps its chapters to start the competition
 * report and the landscape activity page. It then starts SchoolActivityWebActivity directly. Each
 * test checks the URL loaded and that the page gets the user id and the session token read in
 * setup. The report gets them through the garvabex interface's initUserInfo, and the activity
 * pages get them as the getShopParamArgs bridge call.
 */
package com.midara.classroom.web;

import static com.midara.classroom.AppRule.chapter;
import static com.midara.classroom.AppRule.pageCalls;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.waitUntil;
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
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The competition report and activity pages, opened by their chapters of the course page; the
 * school activity page, which nothing opens, started directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WebPagesTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity page;
    private String token;

    @Before
    public void openDay() throws Exception {
        app.server.completeChapter(10001, 2012); // the report opens after the chapter before it
        page = app.openDay(app.logIn("13800000001", "abc123"), "图形拼搭", 4);
        // The activity chapter needs the class's school activity, which the page asks for last.
        waitUntil(() -> ReflectionHelpers.getField(page, "schoolActivity") != null);
        // Read after login, so the expected strings below hold this session's token.
        token = UserSessionManager.getInstance().getToken();
    }

    /**
     * Taps the chapter at that index and returns the screen it started; performClick is false when
     * the chapter has no click listener, which fails the test.
     */
    private Activity tap(int chapter) throws Exception {
        assertTrue(chapter(page, chapter).performClick());
        return app.follow();
    }

    @Test
    public void competitionReportGetsTheUsersIdAndToken() throws Exception {
        CompetitionReportWebActivity report = (CompetitionReportWebActivity) tap(2);
        assertEquals(app.server.baseUrl() + "math-eventreport/h5.html?templateId=11&unitId=201", shadowOf(report.mWebView).getLastLoadedUrl());

        // The interface is looked up on Robolectric's shadow WebView by the name it was added
        // under.
        Object garvabex = shadowOf(report.mWebView).getJavascriptInterface("garvabex");
        Method initUserInfo = garvabex.getClass().getMethod("initUserInfo", String.class);
        // setAccessible lets the reflective call through even if the interface's class is not
        // public.
        initUserInfo.setAccessible(true);
        initUserInfo.invoke(garvabex, "");
        // The answer is posted to the main looper, so it is idled before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The app answers by loading a javascript: URL that calls initUserInfo, with the user id
        // as a string.
        assertEquals("javascript:initUserInfo({\"userId\":\"10001\",\"token\":\"" + token + "\"})",
                shadowOf(report.mWebView).getLastLoadedUrl());
    }

    @Test
    public void activityPagesAnswerGetShopParamArgs() throws Exception {
        LandScapetWebActivity activity = (LandScapetWebActivity) tap(3);
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.web_title_bar));
        assertEquals(app.server.baseUrl() + "app/#/page/index/index?businessId=66&userId=10001&classId=801&templateId=11",
                shadowOf(activity.mWebView).getLastLoadedUrl());
        pageCalls(activity.mWebView, "pushParamsToJs", "");
        // pushParamsToJs makes the app call the page's getShopParamArgs handler with a callback.
        // The message therefore carries JAVA_CB_1, the first id this BridgeWebView numbers. Its
        // data is a JSON string inside the JSON, hence the escaped quotes.
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"handlerName\":\"getShopParamArgs\",\"data\":"
                        + "\"{\\\"debug\\\":false,\\\"userId\\\":10001,\\\"token\\\":\\\"" + token + "\\\",\\\"scene\\\":\\\"card\\\"}\","
                        + "\"callbackId\":\"JAVA_CB_1\"});",
                shadowOf(activity.mWebView).getLastEvaluatedJavascript());

        // Nothing in the app opens this screen, so an intent with an empty title and the page URL
        // starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolActivityWebActivity.class).putExtra("web_page_title", "")
                .putExtra("web_page_url", "https://competition.classroom.example/app/#/page/index/index?businessId=9");
        SchoolActivityWebActivity school = Robolectric.buildActivity(SchoolActivityWebActivity.class, intent).setup().get();
        pageCalls(school.mWebView, "pushParamsToJs", "");
        // Only the tail of the parameters is checked, user id and token, the same values the
        // landscape page got.
        assertTrue(shadowOf(school.mWebView).getLastEvaluatedJavascript().contains("\\\"userId\\\":10001,\\\"token\\\":\\\"" + token + "\\\"}"));
    }
}
