/*
 * Exercises the link between the course page and the game, and the upload of learning records. The
 * @Before method logs in as user 10001, completes chapter 1013 on the server so the quiz at
 * position 3 is open, opens the day and writes record-1014.json into the files dir. Tests then
 * send commands through MessageCenter, post UploadRecordEvent on the event bus, or seed the cached
 * upload credentials in preferences. Results are read from the local server's object store.
 */
package com.midara.classroom.game;

import static com.midara.classroom.AppRule.chapter;
import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.text;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvabex.maththinking.library.message.MessageCenter;
import com.garvabex.videoplayer.util.PreferenceHelper;
import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.course.event.UploadRecordEvent;
import com.midara.classroom.course.ui.ExamEndActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GameLinkTest {

    /**
     * Holds the record's contents; the upload test compares the stored object to these exact
     * bytes.
     */
    private static final byte[] RECORD = "{\"paperId\":502,\"answers\":[1,3]}".getBytes(StandardCharsets.UTF_8);

    @Rule
    public final AppRule app = new AppRule();

    private Activity page;
    private File record;

    @Before
    public void openTheDay() throws Exception {
        Activity main = app.logIn("13800000001", "abc123");
        app.server.completeChapter(10001, 1013);
        page = app.openDay(main, "认识数字", 5);
        record = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record-1014.json");
        // Every test starts with the record file present, so its deletion can be observed.
        Files.write(record.toPath(), RECORD);
    }

    private String action(int position) {
        return text(chapter(page, position), R.id.chapter_action);
    }

    private byte[] stored() {
        // Returns null until an upload lands under this bucket and key; the key is built from user
        // id 10001 and chapter id 1014.
        return app.server.ossObject("math-thinking", "math-learning-record/10001/1014.json");
    }

    private void upload() {
        // The first argument is the local file name under the files dir; the second is the path
        // below math-learning-record/ that stored() reads.
        EventBus.getDefault().post(new UploadRecordEvent("record-1014.json", "10001/1014.json"));
    }

    /** Credentials as the page keeps them, the server's clock being the app's. */
    private void cacheCredentials(String securityToken, long expiration) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(page);
        prefs.putString("oss_info", "{\"bucket\":\"math-thinking\",\"accessKeyId\":\"STS.old\",\"accessKeySecret\":\"old\","
                + "\"securityToken\":\"" + securityToken + "\",\"currentTs\":0,\"expiration\":" + expiration + "}");
        prefs.putLong("difference_time", 0);
    }

    @Test
    public void anExamChapterOpensTheGameWithItsValuesAndTheEndOfAStageOpensTheEndPageAndReloads() throws Exception {
        assertEquals("去学习", action(3));
        assertTrue(chapter(page, 3).performClick());
        Activity game = app.follow();
        assertTrue(game instanceof Cocos2dxActivity);
        // The game activity shows what it was handed as the first TextView of its first content
        // child; the values below are searched for in that text.
        String handed = ((TextView) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        // Each value is a fragment matched with contains, so the order of fields and any other
        // fields in the handed text do not matter.
        for (String value : new String[]{"enter_exam_title: \"小测验\"", "\"chapterId\":1014", "\"paperId\":502", "\"courseType\":\"EXAM\"",
                "\"topicType\":\"CHOICE\"", "\"userId\":10001", "\"teacherName\":\"李老师\"",
                // the user's profile from the server, the day's ids from the course page
                "\"studentNickName\":\"小明\"", "\"userAvatarUrl\":\"https://media.classroom.example/avatar/10001.png\"", "\"goldCount\":120",
                "\"classCourseId\":5001", "\"classId\":301", "\"unitId\":101", "\"courseUnionId\":601", "\"subjectId\":1"}) {
            assertTrue(value + " in " + handed, handed.contains(value));
        }

        // The server records 1014 as done before the end command, so the reload after the end page
        // can show it finished.
        app.server.completeChapter(10001, 1014);
        // A numbers command, here two numbers joined by a colon, ends the stage and opens
        // ExamEndActivity.
        MessageCenter.send("1:1");
        Activity end = app.follow();
        assertTrue(end instanceof ExamEndActivity);
        assertEquals("认识数字", ((TextView) end.findViewById(R.id.action_bar_title)).getText().toString());
        // The course page behind the end page reloads and then shows chapter 3 as completed.
        waitUntil(() -> "已完成".equals(action(3)));
        click(end.getWindow().getDecorView(), R.id.exam_end_back);
        assertTrue(end.isFinishing());
    }

    @Test
    public void aCommandThatIsNeitherJsonNorNumbersIsIgnored() {
        // Neither string is JSON or numbers, so no activity starts and the page stays open.
        MessageCenter.send("stage:end");
        MessageCenter.send("ready");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aLearningRecordIsStoredOnTheServerAndDeletedFromTheApp() throws Exception {
        upload();
        // Success needs both conditions: the object exists on the server and the local file has
        // been removed.
        waitUntil(() -> stored() != null && !record.exists());
        assertArrayEquals(RECORD, stored());
    }

    @Test
    public void expiredCredentialsAreReplacedByNewOnesFromTheServer() throws Exception {
        // These credentials expired one second ago, so the upload must fetch new ones; afterwards
        // the cached info no longer holds the old token.
        cacheCredentials("expired-token", System.currentTimeMillis() - 1000);
        upload();
        waitUntil(() -> stored() != null && !record.exists());
        assertFalse(PreferenceHelper.getInstance(page).getString("oss_info").contains("expired-token"));
    }

    @Test
    public void aFailedUploadKeepsTheFile() throws Exception {
        // These credentials are valid for another hour (3,600,000 ms), so they are used as they
        // are and the server refuses the unknown token once.
        cacheCredentials("token-the-server-never-issued", System.currentTimeMillis() + 3_600_000);
        upload();
        waitUntil(() -> app.server.ossRefusals() == 1);
        // The extra half second gives the app time to act on the refusal; after it the file must
        // still be there and nothing must be stored.
        Thread.sleep(500);
        assertTrue(record.exists());
        assertNull(stored());
    }
}
