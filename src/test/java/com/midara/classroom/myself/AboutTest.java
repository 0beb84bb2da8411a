/*
 * Checks that the about screen builds its version line, user id and five terms links from stored
 * state. The test writes the session into UserSessionManager and the game version into the
 * hetaoConfig preferences before building the activity directly. Each link must open a terms
 * screen titled from user_terms_titles at that link's type.
 */
package com.midara.classroom.myself;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.myself.ui.AboutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aboutShowsTheVersionAndUserIdAndEachLinkOpensItsTerms() throws Exception {
        // the session the login stores, and the game version the course page stores
        UserSessionManager.getInstance().setToken("token-10003");
        UserSessionManager.getInstance().setUserId(10003);
        RuntimeEnvironment.getApplication().getSharedPreferences("hetaoConfig", Context.MODE_PRIVATE)
                .edit().putString("version_cocos", "1.0.7").apply();
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.action_bar_title));
        // The line puts the app's version first, then the stored version_cocos value.
        assertEquals("版本号 4.0.2 1.0.7", text(about.getWindow().getDecorView(), R.id.version_title_view));
        assertEquals("用户ID：10003", text(about.getWindow().getDecorView(), R.id.user_id_view));

        // The five links map by position to terms types 1 to 5. links[type - 1] pairs each link
        // with its title, so the fourth link is checked against the fourth title.
        int[] links = {R.id.user_service_agreement_view2, R.id.user_privacy_agreement_view2,
                R.id.user_child_privacy_agreement_view2, R.id.user_service_agreement_view4,
                R.id.user_quali_privacy_agreement_view2};
        String[] titles = about.getResources().getStringArray(R.array.user_terms_titles);
        for (int type = 1; type <= 5; type++) {
            click(about.getWindow().getDecorView(), links[type - 1]);
            Activity terms = app.follow();
            assertEquals(titles[type - 1], text(terms.getWindow().getDecorView(), R.id.action_bar_title));
            // Finishing the terms screen returns to the about screen for the next click.
            terms.finish();
        }
    }
}
