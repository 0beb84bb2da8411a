/*
 * Checks the main screen's expandable course list against the fake server's course data, after a
 * login done in @Before. The h1200dp qualifier gives a screen tall enough for all seven rows, week
 * headers and days together, to be laid out as child views. That is what lets row(i) read the i-th
 * visible row directly. The second test breaks the server address, reloads through OpenMainEvent,
 * and checks that the retry button brings the list back.
 */
package com.midara.classroom.main;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.text;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import com.garvabex.hetaolive.constants.Config;
import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.event.OpenMainEvent;
import com.midara.classroom.main.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class CourseListTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity main;
    private ExpandableListView list;

    @Before
    public void logIn() throws Exception {
        main = app.logIn("13800000001", "abc123");
        assertTrue(main instanceof MainActivity);
        list = main.findViewById(R.id.course_expand_list_view);
        // Seven rows in total: the first week's header and three days, then the second week's
        // header and two days.
        waitUntil(() -> list.getChildCount() == 7);
    }

    /**
     * Indexes laid-out child views, so header rows count as well as day rows.
     */
    private View row(int position) {
        return list.getChildAt(position);
    }

    @Test
    public void mainScreenShowsTheWeeksAndDaysFromTheServer() {
        assertEquals("第一周", text(row(0), R.id.expendlistview_group_title));
        assertEquals("认识数字", text(row(1), R.id.day_title_view));
        assertEquals("1", text(row(1), R.id.day_sequence_iew));
        assertEquals("12月1日", text(row(1), R.id.courselist_list_time));
        // The first day is unlocked and shows a three-star rating.
        assertEquals(3f, ((RatingBar) row(1).findViewById(R.id.rating_bar_view)).getRating(), 0f);
        assertTrue(shown(row(1), R.id.rating_bar_layout));
        assertFalse(shown(row(1), R.id.lock_layout));
        assertEquals("找规律", text(row(3), R.id.day_title_view));

        // Row 4 is the second week's header. Row 5 is an exclusive course without a sequence
        // number, and row 6 is a locked day without a rating.
        assertEquals("a week without a name is titled by its sequence", "第二周", text(row(4), R.id.expendlistview_group_title));
        assertTrue("exclusive course", shown(row(5), R.id.tvUserCourseExpendExclusive));
        assertFalse(shown(row(5), R.id.day_sequence_iew));
        assertEquals("数一数", text(row(6), R.id.day_title_view));
        assertTrue("locked day", shown(row(6), R.id.lock_layout));
        assertFalse(shown(row(6), R.id.rating_bar_layout));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryReloads() throws Exception {
        // Saves the configured server, then points it at an address where the load fails, as the
        // wait for the retry button below shows.
        String server = Config.LOCAL_SERVER;
        Config.LOCAL_SERVER = "http://localhost:1/";
        EventBus.getDefault().post(new OpenMainEvent());
        waitUntil(() -> main.findViewById(R.id.error_retry_btn) != null && shown(main.getWindow().getDecorView(), R.id.error_retry_btn));

        // The address is restored before retrying, so the reload succeeds, the error view hides,
        // and all seven rows are back.
        Config.LOCAL_SERVER = server;
        click(main.getWindow().getDecorView(), R.id.error_retry_btn);
        waitUntil(() -> !main.findViewById(R.id.error_retry_btn).isShown());
        assertEquals(7, list.getChildCount());
    }
}
