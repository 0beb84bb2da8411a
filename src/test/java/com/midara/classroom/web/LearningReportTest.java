/*
 * Starts LearningReportWebActivity directly, with a logged-in session and the unit set on
 * CocosManager, then plays the page's side of the JsBridge through pageCalls. It checks that the
 * loading dialog stays until the page dismisses it, and that an image share to a friend earns
 * coins and is confirmed when the user comes back. Malformed or failing shares toast and earn
 * nothing. Mistake data opens ExamStartActivity with its ids set on CocosManager, and destroying
 * the activity clears its static WebView.
 */
package com.midara.classroom.web;

import static com.midara.classroom.AppRule.toast;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.course.ui.ExamStartActivity;
import com.midara.classroom.login.manager.UserSessionManager;

import org.cocos2dx.javascript.CocosManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics decodes images with Android's real code, so the 1x1 PNG gives a bitmap and bytes
 * that are no image give none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearningReportTest {

    /** A 1x1 PNG, as the page's canvas gives it. */
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    @Rule
    public final AppRule app = new AppRule();

    private ActivityController<LearningReportWebActivity> controller;
    private LearningReportWebActivity report;

    @Before
    public void openReport() {
        // The token is issued by the rule's server, so the activity's requests are made as user
        // 10001.
        UserSessionManager.getInstance().setToken(app.server.logIn("13800000001", "abc123"));
        UserSessionManager.getInstance().setUserId(10001);
        CocosManager.getInstance().setUserId(10001);
        // The same class course 5001 and unit 101 that the report URL below carries.
        CocosManager.getInstance().setClassCourseId(5001);
        CocosManager.getInstance().setUnitId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningReportWebActivity.class)
                .putExtra("web_page_title", "")
                .putExtra("web_page_url", "https://math.classroom.example/math_learning_report/?classCourseId=5001&unitId=101&userId=10001&templateId=7&platform=android");
        // setup runs the activity through create, start, resume and visible, so its WebView exists
        // before the tests call it.
        controller = Robolectric.buildActivity(LearningReportWebActivity.class, intent).setup();
        report = controller.get();
    }

    private void pageCalls(String handler, String data) {
        AppRule.pageCalls(report.mWebView, handler, data);
    }

    @Test
    public void aFriendShareIsConfirmedWhenTheUserComesBack() throws Exception {
        assertTrue("loading until the page closes it", ShadowDialog.getLatestDialog().isShowing());
        pageCalls("dismissProgressDialog", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pageCalls("shareImageToWechatSession", "{\"base64Str\":\"" + IMAGE + "\"}");
        // The image share earns 10 coins, 120 to 130, before the app confirms it.
        waitUntil(() -> app.server.goldCount(10001) == 130);
        String shared = report.getString(R.string.learn_report_share_succ);
        waitUntil(() -> {
            // The confirmation toast comes on returning to the activity, so each poll pauses and
            // resumes it until the toast shows, however long the share and coin request take.
            controller.pause().resume();
            return toast().equals(shared);
        });
    }

    @Test
    public void badShareInputOrAFailedShareEarnsNothing() throws Exception {
        // No linkURL and an empty desc: the share fails at once, with no wait, and shows the fail
        // toast.
        pageCalls("shareLinkToWechatTimeLine", "{\"title\":\"我的学习报告\",\"desc\":\"\"}");
        assertEquals(report.getString(R.string.learn_report_share_fail), toast());
        // Data that is not JSON also toasts at once, making two toasts so far.
        pageCalls("shareImageToWechatSession", "not json");
        assertEquals(2, ShadowToast.shownToastCount());

        // Base64 of "not an image": WeChat gets no picture
        pageCalls("shareImageToWechatSession", "{\"base64Str\":\"bm90IGFuIGltYWdl\"}");
        // This share fails only when its answer comes back on the main thread, so the third toast
        // is waited for.
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(report.getString(R.string.learn_report_share_fail), toast());
        // Still 120: none of the three failures earned coins.
        assertEquals(120, (int) app.server.goldCount(10001));
    }

    @Test
    public void mistakesOpenTheGameWithTheirSource() {
        // jumpType, sourceId and parentSourceId are stored on CocosManager as given before
        // ExamStartActivity starts.
        pageCalls("openInteractiveMorton", "{\"jumpType\":1,\"sourceId\":101,\"parentSourceId\":5001}");
        assertEquals(1, CocosManager.getInstance().getJumpType());
        assertEquals(101, CocosManager.getInstance().getSourceId());
        assertEquals(5001, CocosManager.getInstance().getParentSourceId());
        assertEquals(ExamStartActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badMistakeDataOpensNothing() {
        // Missing parentSourceId is refused just like text that is not JSON: neither call starts
        // an activity.
        pageCalls("openInteractiveMorton", "{\"jumpType\":1,\"sourceId\":101}");
        pageCalls("openInteractiveMorton", "not json");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aClosedReportLetsGoOfItsWebView() {
        // Runs the activity to destroyed; mWebView_pub is static, so a WebView left there would
        // outlive the activity.
        controller.pause().stop().destroy();
        assertNull(LearningReportWebActivity.mWebView_pub);
    }
}
