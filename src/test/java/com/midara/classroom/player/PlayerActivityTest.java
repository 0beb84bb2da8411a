/*
 * Drives PlayerActivity under Robolectric's shadow media player. Native graphics mode lets the
 * seek bar's marks be read from pixels. playsWhenServed registers a media-info provider that
 * answers only for the video's local-server URL, and only while that URL really serves video. Each
 * test starts the activity through start, moves playback time by advancing the main looper with
 * idle, and checks the status view, the play button's label, the result code and the
 * PlayerFinishEvent posts. @Before and @After register and unregister for those events, and @After
 * closes the controller.
 */
package com.midara.classroom.player;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.garvabex.videoplayer.player.PlaybackPolicy;
import com.garvabex.videoplayer.util.PlayerManager;
import com.google.gson.Gson;
import com.garvabex.videoplayer.util.PlayerFinishEvent;
import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.activity.PlayerActivity;
import com.midara.classroom.course.bean.ChapterBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    /**
     * The external URL given to the app. ChangeUrlInterceptor maps it to the local server.
     */
    static final String VIDEO_URL = "https://media.classroom.example/video/1011.mp4";

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Holds each PlayerFinishEvent received while this test is registered, one entry per post.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<PlayerActivity> controller;

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        // Disallowing mobile data makes the player ask before it plays, as the first test expects.
        PlaybackPolicy.getInstance().setAllowMobileData(false);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.close();
        }
    }

    @Subscribe
    public void onEvent(PlayerFinishEvent event) {
        events.add(event);
    }

    /**
     * The platform player of the tests plays a URL (as the app maps it to the local server) when
     * the server serves a video there: for 30 s, the length of the server's clip.
     */
    static ShadowMediaPlayer.MediaInfo playsWhenServed(String url) {
        String local = ChangeUrlInterceptor.toLocalServer(url);
        // A clip of 30 000 ms with no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30_000, 0);
        // Any other source gets no media info. The served check runs again each time the provider
        // is asked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(local)) && served(local) ? info : null);
        return info;
    }

    /**
     * True only for an HTTP 200 whose content type starts with video/. Any I/O failure counts as
     * not served.
     */
    private static boolean served(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode() == 200 && connection.getContentType().startsWith("video/");
        } catch (IOException e) {
            return false;
        }
    }

    private PlayerActivity start(String url, ChapterBean.ItemBean.SplitTime... checkpoints) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("play_url", url);
        intent.putExtra("report_title", "认识数字");
        intent.putExtra("enter_video_title", "数字动画");
        intent.putExtra("subject_id", 1);
        intent.putExtra("class_course_id_key", 5001L);
        intent.putExtra("unit_key", 101L);
        intent.putExtra("chapter_key", 1L);
        intent.putExtra("course_last", true);
        intent.putExtra("can_video_seek", true);
        intent.putParcelableArrayListExtra("check_points_time", new ArrayList<>(Arrays.asList(checkpoints)));
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Advances the main looper's clock by millis, running every task that falls due. idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheVideoToTheEndThenReturnsOkAndPostsPlayerFinish() {
        playsWhenServed(VIDEO_URL);
        PlayerActivity player = start(VIDEO_URL);
        View screen = player.getWindow().getDecorView();
        assertEquals("数字动画", player.getSupportActionBar().getTitle());

        // mobile data: the player asks first
        assertEquals("当前为移动网络，继续播放将消耗流量", text(screen, R.id.message));
        // Accepting the prompt starts playback, and the button then offers pause.
        click(screen, R.id.status_btn);
        idle(0);
        assertEquals("暂停", text(screen, R.id.play_btn));

        // Plays 10 s, then pauses. The next 30 s pass without finishing. Resuming leaves 20 s of
        // the 30 s clip, so idling 20.1 s crosses the end.
        idle(10_000);
        click(screen, R.id.play_btn);
        assertEquals("播放", text(screen, R.id.play_btn));
        idle(30_000);
        assertFalse(player.isFinishing());
        click(screen, R.id.play_btn);
        idle(20_100);

        // At the end the activity finishes with RESULT_OK, and exactly one finish event was
        // posted.
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(1, events.size());
    }

    @Test
    public void aPlayErrorShowsTheStatusViewAndRetryPlaysAgain() {
        ShadowMediaPlayer.MediaInfo video = playsWhenServed(VIDEO_URL);
        // The error is scheduled 1000 ms into playback. Idling 1500 ms reaches it, so the status
        // view shows the failure and the button offers play again.
        ShadowMediaPlayer.MediaEvent error = video.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        PlayerActivity player = start(VIDEO_URL);
        View screen = player.getWindow().getDecorView();
        click(screen, R.id.status_btn);
        idle(1500);
        assertEquals("视频播放失败", text(screen, R.id.message));
        assertEquals("播放", text(screen, R.id.play_btn));

        // With the error event removed, the retry plays through. The status click removes the
        // message view, play starts, and 30 s reach the end.
        video.removeEvent(error);
        click(screen, R.id.status_btn);
        assertEquals(null, player.findViewById(R.id.message));
        click(screen, R.id.play_btn);
        idle(0);
        assertEquals("暂停", text(screen, R.id.play_btn));
        idle(30_000);
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void aUrlTheServerDoesNotServeShowsTheStatusView() {
        playsWhenServed(VIDEO_URL);
        // The provider only knows the served video's URL, so this source gets no media info and
        // the status view shows the failure.
        PlayerActivity player = start("https://media.classroom.example/video/missing.mp4");
        View screen = player.getWindow().getDecorView();
        click(screen, R.id.status_btn);
        assertEquals("视频播放失败", text(screen, R.id.message));
    }

    @Test
    public void theSeekBarMarksEachCheckpointWithItsState() {
        playsWhenServed(VIDEO_URL);
        Gson gson = new Gson();
        // Checkpoints at 10 and 20 of the clip's 30 seconds fall at one third and two thirds of
        // the track.
        ChapterBean.ItemBean.SplitTime first = gson.fromJson("{\"index\":1,\"insertType\":\"CHECKPOINT\",\"time\":10}", ChapterBean.ItemBean.SplitTime.class);
        ChapterBean.ItemBean.SplitTime second = gson.fromJson("{\"index\":2,\"insertType\":\"CHECKPOINT\",\"time\":20}", ChapterBean.ItemBean.SplitTime.class);
        // States 1 and 2 go to the checkpoints in order. The pixel checks below expect state 1 to
        // draw the passed mark and state 2 the not-passed one.
        PlayerManager.getInstance().setCheckpointStates(Arrays.asList(1, 2));
        PlayerActivity player = start(VIDEO_URL, first, second);
        View screen = player.getWindow().getDecorView();
        click(screen, R.id.status_btn);
        idle(0);

        View bar = player.findViewById(R.id.seek_bar);
        // Draws the seek bar into a bitmap and samples pixel row 1, measuring from the left
        // padding. For a 300 px track, the marks sit at padding + 100 and padding + 200, and
        // padding + 150 between them must be transparent.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        assertEquals("passed: the completed flag", Color.rgb(0x4C, 0xAF, 0x50), drawn.getPixel(bar.getPaddingLeft() + track / 3, 1));
        assertEquals("not passed", Color.rgb(0xFF, 0xD5, 0x4F), drawn.getPixel(bar.getPaddingLeft() + track * 2 / 3, 1));
        assertEquals("no mark", Color.TRANSPARENT, drawn.getPixel(bar.getPaddingLeft() + track / 2, 1));
    }
}
