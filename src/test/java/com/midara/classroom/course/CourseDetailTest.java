/*
 * Checks the course page that a day opens. After the login in the @Before method, each test opens
 * a day through AppRule against the local server and reads views, toasts, dialogs, started intents
 * and server-side records. Server state is changed through app.server by completing chapters,
 * recording learning events and accepting chat messages. Network loss is simulated through the
 * connectivity shadow, and a server outage by pointing the static server address at a closed port.
 * The static MainActivity.showNewMessage flag and MessageCenter carry messages between the game
 * side and the main screen.
 */
package com.midara.classroom.course;

import static com.midara.classroom.AppRule.chapter;
import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.text;
import static com.midara.classroom.AppRule.toast;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.garvabex.maththinking.library.message.MessageCenter;
import com.garvabex.maththinking.library.message.MessageListener;
import com.google.gson.JsonObject;
import com.midara.classroom.login.event.LogoutEvent;
import com.midara.classroom.main.ui.MainActivity;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.midara.classroom.web.WebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.view.CommonDialog;
import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CourseDetailTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity main;

    @Before
    public void logIn() throws Exception {
        // Each test starts on the main screen, logged in as user 10001, the id PasswordLoginTest
        // asserts for this phone.
        main = app.logIn("13800000001", "abc123");
    }

    @Test
    public void aDayOpensItsPageWithHeaderTeachersAndChaptersFromTheServer() throws Exception {
        Activity page = app.openDay(main, "认识数字", 5);
        View screen = page.getWindow().getDecorView();
        assertEquals("认识数字", text(screen, R.id.course_detail_title_view));
        assertEquals(3f, ((RatingBar) page.findViewById(R.id.rating_bar_view)).getRating(), 0f);
        assertEquals("12月1日", text(screen, R.id.course_detail_time));
        assertEquals("第1天", text(screen, R.id.day_sequence_view));
        assertEquals("王老师", text(screen, R.id.lecturer_view));
        assertEquals("李老师", text(screen, R.id.tutor_view));

        // Holds the name and action label expected for each of the five chapters, by position; the
        // two arrays must keep the same length and order.
        String[] names = {"数字儿歌", "数字游戏", "课堂笔记", "小测验", "学习报告"};
        String[] actions = {"已完成", "已完成", "去查看", "未解锁", "未开放"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(chapter(page, i), R.id.chapter_name));
            assertEquals(names[i], actions[i], text(chapter(page, i), R.id.chapter_action));
        }
        // Chapter 3 is the locked one, so its unlock tip is both filled in and visible.
        assertEquals("完成课堂笔记后开放", text(chapter(page, 3), R.id.chapter_tips));
        assertTrue(shown(chapter(page, 3), R.id.chapter_tips));

        // Opening the day also stores the common game package and the unit's package, unit 101,
        // under the app's files dir at these paths.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue("common game package", new File(files, "cocos/common/1.0.2/main.js").isFile());
        assertTrue("the unit's game package", new File(files, "cocos/course/101/game.js").isFile());
    }

    @Test
    public void theFirstPackageDownloadAsksForStorageAndACancelIsKept() throws Exception {
        app.openDay(main, "认识数字", 5);
        // Only the latest dialog is checked, so the storage prompt must be the last dialog shown
        // while the day opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("课程资源需要保存到手机，是否允许读写文件？", text(dialog.getWindow().getDecorView(), R.id.cd_message));
        click(dialog.getWindow().getDecorView(), R.id.cd_cancel_btn);
        assertTrue(SharePrefsUtil.getBoolean(main, "permissionHasDealReadWriteStorage", false));
    }

    @Test
    public void pullingDownReloadsTheProgress() throws Exception {
        Activity page = app.openDay(main, "认识数字", 5);
        // Marks chapter 1013, the note at position 2, as done for user 10001 on the server only;
        // the page keeps showing the old progress until it reloads.
        app.server.completeChapter(10001, 1013);
        View scroll = page.findViewById(R.id.pull_refresh_scrollView);
        long time = SystemClock.uptimeMillis();
        // All events share one timestamp; the drag goes from y=100 to y=880 in 20 moves of 40 px
        // and then lifts at 900, which the test expects to trigger a reload.
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 900, 0));
        // After the reload the note at position 2 is done, so the action at position 3 changes
        // from its locked label to 去学习.
        waitUntil(() -> "去学习".equals(text(chapter(page, 3), R.id.chapter_action)));
        assertEquals("已完成", text(chapter(page, 2), R.id.chapter_action));
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAndRetryLoads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before the retry; setting it to null
        // makes the app see no active network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity page = app.openDay(main, "认识数字");
        assertEquals("网络不可用，请检查网络设置", toast());
        assertTrue(shown(page.getWindow().getDecorView(), R.id.error_retry_btn));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(page.getWindow().getDecorView(), R.id.error_retry_btn);
        RecyclerView list = page.findViewById(R.id.course_chapter_listview);
        // Five chapter rows show that the retry loaded the page.
        waitUntil(() -> list.getChildCount() == 5);
        assertFalse(page.findViewById(R.id.error_retry_btn).isShown());
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndRetryLoads() throws Exception {
        String server = com.garvabex.hetaolive.constants.Config.LOCAL_SERVER;
        // Port 1 on localhost refuses connections, so every request fails. The field is static and
        // must be put back before the retry, or later requests would also go to the closed port.
        com.garvabex.hetaolive.constants.Config.LOCAL_SERVER = "http://localhost:1/";
        Activity page = app.openDay(main, "认识数字");
        // The error view may not exist until the failed load inflates it, hence the null check
        // before shown.
        waitUntil(() -> page.findViewById(R.id.error_retry_btn) != null && shown(page.getWindow().getDecorView(), R.id.error_retry_btn));

        com.garvabex.hetaolive.constants.Config.LOCAL_SERVER = server;
        click(page.getWindow().getDecorView(), R.id.error_retry_btn);
        RecyclerView list = page.findViewById(R.id.course_chapter_listview);
        waitUntil(() -> list.getChildCount() == 5);
        assertFalse(page.findViewById(R.id.error_retry_btn).isShown());
    }

    @Test
    public void chapterTapsByKindAndLock() throws Exception {
        Activity page = app.openDay(main, "认识数字", 5);
        // Position 3 is locked in the default progress, so the tap only toasts.
        assertTrue(chapter(page, 3).performClick());
        assertEquals("a locked chapter", "请先学习前面环节", toast());

        assertTrue(chapter(page, 2).performClick());
        Intent note = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), note.getComponent().getClassName());
        // The note chapter opens WebViewActivity with a URL that carries chapterId=1013; if the
        // check fails, the assertion message shows the actual URL.
        assertTrue(note.getStringExtra("web_page_url"), note.getStringExtra("web_page_url").contains("math-submit-homework/index.html?chapterId=1013&"));
        assertEquals("认识数字", note.getStringExtra("web_page_title"));
        // The tap also reports a learning event to the server, which can arrive later, so the test
        // waits for it; its sourceId is the chapter id, read back as the double 1013.0.
        waitUntil(() -> app.server.learningEvents().size() == 1);
        assertEquals(1013.0, app.server.learningEvents().get(0).get("sourceId"));

        page.finish();
        Activity other = app.openDay(main, "比大小", 2);
        assertTrue(chapter(other, 0).performClick());
        // Position 0 of this day has a chapter kind the app does not handle, so the tap toasts the
        // upgrade notice.
        assertEquals("a kind this version does not know", "当前版本暂不支持此功能，请您升级到最新版本！", toast());
    }

    @Test
    public void anActivityChapterOfAClassWithoutSchoolActivityToasts() throws Exception {
        // Logging out through the event bus leaves a login screen, which app.follow() returns for
        // the second user's password login.
        EventBus.getDefault().post(new LogoutEvent());
        Activity other = app.passwordLogIn(app.follow(), "13800000002", "pass888");
        ExpandableListView days = other.findViewById(R.id.course_expand_list_view);
        // The second account has three days in its list.
        waitUntil(() -> days.getChildCount() == 3);
        Activity page = app.openDay(other, "左右方向", 1);
        assertTrue(chapter(page, 0).performClick());
        assertEquals("获取活动数据失败，请重新进入课程", toast());
    }

    @Test
    public void theGamesNewMessageFlagReachesTheMainScreen() throws Exception {
        app.openDay(main, "认识数字", 5);
        // The flag is static, so it is cleared first; that way only the sent message can have set
        // it when the assertion runs.
        MainActivity.showNewMessage = false;
        // The value of imNewMessage is itself a JSON string, so it is escaped twice: once for the
        // Java literal and once inside the outer JSON.
        MessageCenter.send("{\"imNewMessage\":\"{\\\"imNewMessages\\\":\\\"true\\\"}\"}");
        assertTrue(MainActivity.showNewMessage);
    }

    @Test
    public void aMessageTheTeacherPostsToTheClassRoomReachesTheGame() throws Exception {
        List<String> toGame = new CopyOnWriteArrayList<>();
        // Registered before the page opens, this listener collects what MessageCenter hands on, as
        // the game would receive it; the CopyOnWriteArrayList lets delivery on any thread add
        // while the test later streams over it.
        MessageListener game = toGame::add;
        MessageCenter.register(game);
        app.openDay(main, "认识数字", 5);
        MainActivity.showNewMessage = false;
        // The chat payload is the Base64 of a TXT message; the same string is later searched for
        // in what reached the game.
        String body = Base64.getEncoder().encodeToString("{\"contentType\":\"TXT\",\"txtMsg\":{\"text\":\"同学们好\"}}".getBytes(StandardCharsets.UTF_8));
        JsonObject message = new JsonObject();
        message.addProperty("roomId", "room-5001");
        message.addProperty("senderUserId", "teacher:7002");
        message.addProperty("objectName", "RC:TxtMsg");
        message.addProperty("content", "{\"msgBody\":\"" + body + "\"}");
        message.addProperty("extra", "{\"business\":\"imChat\"}");
        // The teacher's message is posted over HTTP to the local server's chat room endpoint,
        // which delivers it to the app.
        try (Response posted = new OkHttpClient().newCall(new Request.Builder().url(app.server.baseUrl() + "im/v1/chatroom/messages")
                .post(RequestBody.create(MediaType.get("application/json"), message.toString())).build()).execute()) {
            assertTrue(posted.isSuccessful());
        }
        // The new-message flag turning true shows that the app has handled the posted message.
        waitUntil(() -> MainActivity.showNewMessage);
        // The listener is removed before the assertion, so a failure does not leave it registered
        // for later tests.
        MessageCenter.unregister(game);
        // The game must receive an imMessage wrapper containing the Base64 body; if none matches,
        // the failure message prints every received string.
        assertTrue(toGame.toString(), toGame.stream().anyMatch(m -> m.startsWith("{\"imMessage\"") && m.contains(body)));
    }
}
