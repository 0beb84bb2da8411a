/*
 * Covers the password login screen reached from the launch screen. Each test types into its
 * editors with AppRule.type and taps buttons by id. Results are read from visible error views,
 * from the latest popup window used as a toast, from UserSessionManager and from shared
 * preferences. The forgotten-password flow requests codes from the local server, reads them back
 * with lastCode, and then logs in with the new password.
 */
package com.midara.classroom.login;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.type;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.AccountLoginActivity;
import com.midara.classroom.login.ui.SettingNewPassWordActivity;
import com.midara.classroom.main.ui.MainActivity;
import com.tencent.android.tpush.service.util.SharePrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity accountLogin;

    @Before
    public void openPasswordLogin() throws Exception {
        Activity login = app.launchAgreed();
        click(login.getWindow().getDecorView(), R.id.account_login_btn);
        // The account login button opens AccountLoginActivity, which every test then drives.
        accountLogin = app.follow();
        assertTrue(accountLogin instanceof AccountLoginActivity);
    }

    private static PopupWindow lastPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        PopupWindow popup = lastPopup();
        // Toasts show as popups whose content view is a TextView; with no popup yet the result is
        // the empty string, so comparisons with equals never receive null.
        return popup == null ? "" : ((TextView) popup.getContentView()).getText().toString();
    }

    private void login(String phone, String password) {
        // Typing both fields and tapping complete is the whole login; its outcome is read
        // afterwards rather than returned.
        type(accountLogin, R.id.phone_editor, phone);
        type(accountLogin, R.id.password_editor, password);
        click(accountLogin.getWindow().getDecorView(), R.id.complete_account_login_btn);
    }

    @Test
    public void passwordLoginShowsTheMainScreen() throws Exception {
        login("13800000001", "abc123");
        waitUntil(accountLogin::isFinishing);
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals(10001, UserSessionManager.getInstance().getUserId());
    }

    @Test
    public void wrongOrShortPasswordDoesNotLogIn() throws Exception {
        View screen = accountLogin.getWindow().getDecorView();
        // A three-character password shows no format error, even after half a second; the wrong
        // password that follows does show one, once the server answers.
        login("13800000001", "abc");
        // Waits a fixed 500 ms by polling the clock, so a late response has time to show.
        long answered = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertFalse(shown(screen, R.id.phone_format_error_view));
        login("13800000001", "wrong-password");
        waitUntil(() -> shown(screen, R.id.phone_format_error_view));
        // A ten-digit number starting with 2 shows the error at once, with no wait.
        login("2380000000", "abc123");
        assertTrue(shown(screen, R.id.phone_format_error_view));
        assertFalse(accountLogin.isFinishing());
        // None of the three attempts stored a session token.
        assertTrue(UserSessionManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void uncheckedConsentOpensThePopupInsteadOfLoggingIn() throws Exception {
        CheckBox consent = accountLogin.findViewById(R.id.user_agreement_checkbox);
        // The tap unchecks consent and leaves PrivateContract false, so the login tap opens the
        // agreement popup instead.
        consent.performClick();
        assertFalse(SharePrefsUtil.getBoolean(accountLogin, "PrivateContract", false));
        login("13800000001", "abc123");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(accountLogin.isFinishing());

        // Going on from the popup records consent and checks the box, but does not log in: the
        // token stays empty.
        click(popup.getContentView(), R.id.tvPOPUserAgreementGoOn);
        assertTrue(SharePrefsUtil.getBoolean(accountLogin, "PrivateContract", false));
        assertTrue(consent.isChecked());
        assertTrue(UserSessionManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsReplacedOnTheServer() throws Exception {
        type(accountLogin, R.id.phone_editor, "13800000002");
        click(accountLogin.getWindow().getDecorView(), R.id.forget_password_btn);
        Activity setting = app.follow();
        assertTrue(setting instanceof SettingNewPassWordActivity);
        View screen = setting.getWindow().getDecorView();
        type(setting, R.id.password_editor, "newpass1");
        // Completing without having requested a code is refused first.
        click(screen, R.id.setting_password_complete_btn);
        assertEquals(setting.getString(R.string.setting_password_get_code_first),
                ((TextView) setting.findViewById(R.id.ver_code_error_view)).getText().toString());

        type(setting, R.id.phone_editor, "13800000003");
        // The code is requested for a different number, 13800000003, to show that it cannot be
        // used for 13800000002.
        click(screen, R.id.get_ver_code_btn);
        waitUntil(() -> toast().equals(setting.getString(R.string.ver_code_sent)));
        type(setting, R.id.phone_editor, "13800000002");
        type(setting, R.id.ver_code_editor, app.server.lastCode("13800000003"));
        click(screen, R.id.setting_password_complete_btn);
        // A code sent to another phone gives the same error as having no code.
        assertEquals(setting.getString(R.string.setting_password_get_code_first),
                ((TextView) setting.findViewById(R.id.ver_code_error_view)).getText().toString());
        // The earlier popup is kept so the wait below can only pass on the new one, since both
        // toasts carry the same text.
        PopupWindow firstSent = lastPopup();
        click(screen, R.id.get_ver_code_btn);
        waitUntil(() -> lastPopup() != firstSent && toast().equals(setting.getString(R.string.ver_code_sent)));
        type(setting, R.id.ver_code_editor, app.server.lastCode("13800000002"));
        type(setting, R.id.password_editor, "newpass1");
        click(screen, R.id.setting_password_complete_btn);
        // Success finishes the setting screen and clears the phone field on the login screen
        // behind it.
        waitUntil(setting::isFinishing);
        assertEquals("", ((TextView) accountLogin.findViewById(R.id.phone_editor)).getText().toString());

        View loginScreen = accountLogin.getWindow().getDecorView();
        // The old password pass888 now fails, and the new one logs in as user 10002.
        login("13800000002", "pass888");
        waitUntil(() -> shown(loginScreen, R.id.phone_format_error_view));
        login("13800000002", "newpass1");
        waitUntil(accountLogin::isFinishing);
        assertEquals(10002, UserSessionManager.getInstance().getUserId());
    }
}
