/*
 * Drives the course page's chapters in Robolectric against the rule's server, after logging in
 * with mobile-data playback turned off. A video chapter opens PlayerActivity and starts playback.
 * Once the server marks the chapter done, the player finishes, and its result makes the page show
 * the chapters' new actions. A live chapter without playback only toasts, while one with playback
 * starts the player on its playback URL.
 */
package com.midara.classroom.player;

import static com.midara.classroom.AppRule.chapter;
import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.text;
import static com.midara.classroom.AppRule.toast;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvabex.videoplayer.player.PlaybackPolicy;
import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.activity.PlayerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video chapters through the app: the course page opens the player, and the page reloads
 * when the video has played to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VideoChapterTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity main;

    @Before
    public void logIn() throws Exception {
        main = app.logIn("13800000001", "abc123");
        // PlaybackPolicy is a process-wide instance, so it is set before each test rather than
        // left as an earlier test set it.
        PlaybackPolicy.getInstance().setAllowMobileData(false);
    }

    @Test
    public void aVideoChapterPlaysToTheEndAndThePageReloads() throws Exception {
        Activity page = app.openDay(main, "认识数字", 5);
        PlayerActivityTest.playsWhenServed("https://media.classroom.example/video/1011.mp4");
        assertTrue(chapter(page, 0).performClick());
        PlayerActivity player = (PlayerActivity) app.follow();
        assertEquals("数字儿歌", player.getSupportActionBar().getTitle());
        View screen = player.getWindow().getDecorView();
        click(screen, R.id.status_btn);
        // Runs the tasks the click posted to the main looper, so the play button's label has
        // changed before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停", text(screen, R.id.play_btn));

        // Completes chapter 1013 for user 10001 on the server; the player is then expected to
        // close within the 30 seconds idled below.
        app.server.completeChapter(10001, 1013);
        // idleFor advances Robolectric's paused main-looper clock, so the test does not wait 30
        // real seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(player.isFinishing());
        // Robolectric does not hand the finished player's result back to the page on its own, so
        // it is delivered by hand with the player's result code.
        shadowOf(page).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), null);
        // The page reloads after the result, so the test waits for chapter 3's action text to
        // change instead of reading it at once.
        waitUntil(() -> "去学习".equals(text(chapter(page, 3), R.id.chapter_action)));
        assertEquals("已完成", text(chapter(page, 2), R.id.chapter_action));
    }

    @Test
    public void aLiveChapterPlaysItsPlaybackAndOneWithoutPlaybackToasts() throws Exception {
        // Completing chapter 2011 before the page opens is what gives chapter 0 the playback URL
        // 2011.mp4 checked below.
        app.server.completeChapter(10001, 2011);
        Activity page = app.openDay(main, "图形拼搭", 4);
        assertTrue(chapter(page, 1).performClick());
        assertEquals("直播已结束，回放还在生成中", toast());

        assertTrue(chapter(page, 0).performClick());
        // getNextStartedActivity also takes the intent off Robolectric's queue, so it can be read
        // only once.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("https://media.classroom.example/video/2011.mp4", live.getStringExtra("play_url"));
    }
}
