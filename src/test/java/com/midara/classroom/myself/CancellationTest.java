/*
 * Tests the account-cancellation web page's messages to the app. @Before logs in, opens
 * CancelationUserActivity and records the URL its web view loaded. pagePosts then calls the page's
 * bridge object directly, the way the page's script would. canLogIn asks the fake server whether
 * the credentials still work, which tells a deleted account apart from a plain logout.
 */
package com.midara.classroom.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.LoginActivity;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.myself.ui.CancelationUserActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancellationTest {

    @Rule
    public final AppRule app = new AppRule();

    private CancelationUserActivity cancellation;
    private String pageUrl;

    @Before
    public void openCancellation() throws Exception {
        Activity main = app.logIn("13800000001", "abc123");
        assertTrue(main instanceof MainActivity);

        // The screen is started from the main screen, then followed to get its instance.
        main.startActivity(new Intent(main, CancelationUserActivity.class));
        cancellation = (CancelationUserActivity) app.follow();
        WebView web = cancellation.findViewById(R.id.webViewCancelation);
        pageUrl = shadowOf(web).getLastLoadedUrl();
    }

    /** The page's message to the app (garvabex.postMessage). */
    private void pagePosts(String message) {
        WebView web = cancellation.findViewById(R.id.webViewCancelation);
        ((CancelationUserActivity.JsBridge) shadowOf(web).getJavascriptInterface("garvabex")).postMessage(message);
    }

    /**
     * Treats a RuntimeException from the server's logIn as a refused login.
     */
    private boolean canLogIn() {
        try {
            app.server.logIn("13800000001", "abc123");
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void deletedAccountEndsTheSessionAndOpensLogin() throws Exception {
        String token = UserSessionManager.getInstance().getToken();
        // The page URL carries the user id and the current token as query parameters.
        assertEquals(app.server.baseUrl() + "fe-login/logout/step_1?userId=10001&token=" + token + "&HT_PLATFORM=mathApp", pageUrl);

        // the page's confirm button deletes the account on the server, then tells the app
        HttpURLConnection post = (HttpURLConnection) new URL(app.server.baseUrl() + "fe-login/logout/deleteAccount?userId=10001").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("token", token);
        assertEquals(0, new JSONObject(new String(post.getInputStream().readAllBytes(), "UTF-8")).getInt("code"));
        // The app clears the token and opens the login screen only after the page posts this
        // message. The account can no longer log in after that.
        pagePosts("DELETED ACCOUNT");

        assertEquals("", UserSessionManager.getInstance().getToken());
        assertTrue(app.follow() instanceof LoginActivity);
        assertFalse(canLogIn());
    }

    @Test
    public void exitLogsOutWithoutDeletingTheAccount() throws Exception {
        // EXIT finishes the screen and logs out, but the account can still log in on the server.
        pagePosts("EXIT");
        assertTrue(cancellation.isFinishing());
        assertTrue(app.follow() instanceof LoginActivity);
        assertEquals("", UserSessionManager.getInstance().getToken());
        assertTrue(canLogIn());
    }
}
