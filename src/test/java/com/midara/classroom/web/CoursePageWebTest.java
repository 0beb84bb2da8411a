/*
 * Checks the web screens the course page starts, in Robolectric against the rule's server. The
 * live banner opens LiveWebViewActivity on the server's live URL. The page's bridge calls then
 * hide the loading view and show an input bar, whose text goes back to the page as sendMessage, or
 * as notSendMessage when back closes the bar. A room the server has closed gives a toast and
 * leaves the course page on top. A report chapter opens LearningReportWebActivity, whose share
 * earns gold coins and reports click events.
 */
package com.midara.classroom.web;

import static com.midara.classroom.AppRule.chapter;
import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.pageCalls;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.toast;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.course.ui.CourseDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web screens the course page opens: the live class from its banner, the learning report from
 * its chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CoursePageWebTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity main;

    @Before
    public void logIn() throws Exception {
        main = app.logIn("13800000001", "abc123");
    }

    @Test
    public void liveBannerOpensTheLiveClassWithItsInputBar() throws Exception {
        Activity page = app.openDay(main, "找规律", 2);
        waitUntil(() -> shown(page.getWindow().getDecorView(), R.id.live_boradcast_jump_view));
        click(page.getWindow().getDecorView(), R.id.live_boradcast_jump_view);
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
        // follow can still take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LiveWebViewActivity live = (LiveWebViewActivity) app.follow();
        assertEquals(app.server.baseUrl() + "h5/live.html?liveId=live-103", shadowOf(live.mWebView).getLastLoadedUrl());

        assertTrue(live.mRocketLoading.isShown());
        // pageCalls plays the page calling the app's liveLoaded handler with empty data; the
        // checks before and after pin that this call alone hides the loading view.
        pageCalls(live.mWebView, "liveLoaded", "");
        assertFalse(live.mRocketLoading.isShown());

        assertFalse(live.clKeyBoardInput.isShown());
        pageCalls(live.mWebView, "setAndroidKeyboard", "");
        pageCalls(live.mWebView, "inputMessage", "老师");
        // After these two calls the field already holds 老师: appending 好 and sending gives the 老师好
        // checked below.
        assertTrue(live.clKeyBoardInput.isShown());
        ((EditText) live.findViewById(R.id.etInput)).append("好");
        // Sending hides the bar and hands the field's whole text to the page's sendMessage handler
        // as the message data.
        click(live.getWindow().getDecorView(), R.id.tvInputSend);
        assertFalse(live.clKeyBoardInput.isShown());
        assertTrue(shadowOf(live.mWebView).getLastEvaluatedJavascript().contains("\"handlerName\":\"sendMessage\",\"data\":\"老师好\""));

        pageCalls(live.mWebView, "setAndroidKeyboard", "");
        ((EditText) live.findViewById(R.id.etInput)).setText("草稿");
        // With the bar open, back closes only the bar; the activity keeps running and the unsent
        // draft goes to the page as notSendMessage.
        live.onBackPressed();
        assertFalse("back closes the bar first", live.clKeyBoardInput.isShown());
        assertFalse(live.isFinishing());
        assertTrue(shadowOf(live.mWebView).getLastEvaluatedJavascript().contains("\"handlerName\":\"notSendMessage\",\"data\":\"草稿\""));
    }

    @Test
    public void aLiveWithoutRoomToasts() throws Exception {
        Activity page = app.openDay(main, "找规律", 2);
        waitUntil(() -> shown(page.getWindow().getDecorView(), R.id.live_boradcast_jump_view));
        // The room is closed after the banner shows, so the banner is still offered but the click
        // finds no room.
        app.server.closeLiveRoom("live-103");
        click(page.getWindow().getDecorView(), R.id.live_boradcast_jump_view);
        waitUntil(() -> toast().equals("房间号不存在，请联系班主任"));
        // No new screen was started: the top activity is still the course page.
        assertTrue(app.follow() instanceof CourseDetailActivity);
    }

    @Test
    public void theReportChapterOpensTheReportWhoseShareEarnsGoldCoins() throws Exception {
        // Both chapters before the report chapter at index 4 are completed, so that it opens.
        app.server.completeChapter(10001, 1013);
        app.server.completeChapter(10001, 1014);
        Activity page = app.openDay(main, "认识数字", 5);
        assertTrue(chapter(page, 4).performClick());
        Activity top = app.follow();
        assertTrue(top instanceof LearningReportWebActivity);
        LearningReportWebActivity report = (LearningReportWebActivity) top;
        // The URL names this day's class course 5001, unit 101 and user 10001, and the platform.
        assertEquals(app.server.baseUrl() + "math_learning_report/?classCourseId=5001&unitId=101&userId=10001&platform=android",
                shadowOf(report.mWebView).getLastLoadedUrl());
        // Numbers in the reported events compare as Double, so the int 301 would not be equal to
        // them.
        waitUntil(() -> app.server.reports().stream().anyMatch(r -> "learning_report_enter_click".equals(r.get("eventType"))
                && Double.valueOf(301).equals(r.get("classId")) && Double.valueOf(101).equals(r.get("unitId"))));

        pageCalls(report.mWebView, "shareLinkToWechatTimeLine",
                "{\"title\":\"我的学习报告\",\"desc\":\"看看我这周学了什么\",\"linkURL\":\"https://math.classroom.example/math_learning_report/?unitId=101\"}");
        // the server gives the coins for a day of the user's: the request names 认识数字's class course and unit
        waitUntil(() -> app.server.goldCount(10001) == 130);
        waitUntil(() -> toast().equals(report.getString(R.string.learn_report_share_succ)));
        waitUntil(() -> app.server.reports().stream().anyMatch(r -> "learning_report_real_share_click".equals(r.get("eventType"))));
    }
}
