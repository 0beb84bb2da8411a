/*
 * Drives the login screen under Robolectric through the consent popup, the agreement links and the
 * phone-plus-code login. The AppRule helpers launch screens, type, click and wait, and AppRule's
 * fake server supplies the issued codes and the reported events. Consent is read back from the
 * shared-preferences flag that the popup's buttons write. The popup under test is whichever one
 * the shadow application recorded last. Tests that start from a fresh install call launch, which
 * shows the popup, and tests that need to be past the gate call launchAgreed.
 */
package com.midara.classroom.login;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.shown;
import static com.midara.classroom.AppRule.type;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.LoginActivity;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.main.ui.UserTermsActivity;
import com.tencent.android.tpush.service.util.SharePrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Reads the stored consent flag. The default of false makes a fresh install count as not
     * agreed.
     */
    private static boolean consent() {
        return SharePrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "PrivateContract", false);
    }

    /**
     * Asks the shadow application for the popup shown most recently, so each call sees the popup
     * that is current at that moment.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void consentPopupGatesTheLoginUntilAgreed() throws Exception {
        Activity login = app.launch();
        assertTrue(login instanceof LoginActivity);
        assertTrue(popup().isShowing());

        // Declining closes the popup but stores no consent.
        click(popup().getContentView(), R.id.tvPOPUserAgreementGoFinish);
        assertFalse(popup().isShowing());
        assertFalse(consent());

        type(login, R.id.phone_editor, "13800000001");
        // Asking for a code before agreeing must reopen the gate instead of sending a request. The
        // null code below shows that no request reached the server.
        click(login.getWindow().getDecorView(), R.id.get_ver_code_btn);
        assertTrue("the gate opens the popup again", popup().isShowing());
        assertNull(app.server.lastCode("13800000001"));

        // Agreeing stores the flag and also ticks the agreement checkbox on the login screen.
        click(popup().getContentView(), R.id.tvPOPUserAgreementGoOn);
        assertFalse(popup().isShowing());
        assertTrue(consent());
        assertTrue(((CheckBox) login.findViewById(R.id.user_agreement_checkbox)).isChecked());
    }

    @Test
    public void eachAgreementLinkOpensItsTerms() throws Exception {
        Activity login = app.launch();
        TextView popupText = popup().getContentView().findViewById(R.id.tvPOPUserAgreementText);
        // The popup text carries its links as clickable spans. The three spans open terms types 1
        // to 3 in order, so span i opens type i + 1.
        ClickableSpan[] spans = ((Spanned) popupText.getText()).getSpans(0, popupText.length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        for (int i = 0; i < spans.length; i++) {
            spans[i].onClick(popupText);
            assertTerms(i + 1);
        }
        // The four links on the login screen map by position to terms types 1, 2, 3 and 5. For
        // example, links[3] is checked against type 5.
        int[] links = {R.id.user_service_agreement_view, R.id.user_privacy_agreement_view,
                R.id.user_chlid_privacy_agreement_view, R.id.user_quali_privacy_agreement_view};
        int[] types = {1, 2, 3, 5};
        for (int i = 0; i < links.length; i++) {
            click(login.getWindow().getDecorView(), links[i]);
            assertTerms(types[i]);
        }
    }

    @Test
    public void comingBackFromTheTermsKeepsOnePopup() throws Exception {
        Activity login = app.launch();
        PopupWindow shown = popup();
        TextView popupText = shown.getContentView().findViewById(R.id.tvPOPUserAgreementText);
        ((Spanned) popupText.getText()).getSpans(0, popupText.length(), ClickableSpan.class)[0].onClick(popupText);
        app.follow().finish();
        login.onWindowFocusChanged(true);
        // The focus change must not build a second popup: the latest recorded popup is still the
        // original one, and it is still showing.
        assertSame(shown, popup());
        assertTrue(shown.isShowing());
    }

    /**
     * Follows the next started activity and checks that it is the terms screen. Its title must
     * come from user_terms_titles at index type - 1, so type 5 reads the fifth entry. Its web view
     * must have loaded the fake server's agreement page for that type. Finishing the screen lets
     * the caller click the next link.
     */
    private void assertTerms(int type) throws Exception {
        Activity terms = app.follow();
        assertTrue(terms instanceof UserTermsActivity);
        String[] titles = terms.getResources().getStringArray(R.array.user_terms_titles);
        assertEquals(titles[type - 1], ((TextView) terms.findViewById(R.id.action_bar_title)).getText().toString());
        WebView web = terms.findViewById(R.id.terms_web_view);
        assertEquals(app.server.baseUrl() + "h5/agreement?type=" + type, shadowOf(web).getLastLoadedUrl());
        terms.finish();
    }

    @Test
    public void phoneCodeLoginShowsTheMainScreen() throws Exception {
        Activity login = app.launchAgreed();
        type(login, R.id.phone_editor, "13800000001");
        // The phone field shows the eleven digits in 3-4-4 groups separated by spaces.
        assertEquals("138 0000 0001", ((TextView) login.findViewById(R.id.phone_editor)).getText().toString());
        click(login.getWindow().getDecorView(), R.id.get_ver_code_btn);
        // The wait lets the code request finish. The code is then read from the server instead of
        // being hard-coded.
        waitUntil(() -> login.findViewById(R.id.ver_code_editor) != null);
        String code = app.server.lastCode("13800000001");

        type(login, R.id.ver_code_editor, code);
        click(login.getWindow().getDecorView(), R.id.ver_code_login_btn);
        // A successful login finishes the login screen and starts the main screen.
        waitUntil(login::isFinishing);

        assertTrue(app.follow() instanceof MainActivity);
        assertEquals(10001, UserSessionManager.getInstance().getUserId());
        assertFalse(UserSessionManager.getInstance().getToken().isEmpty());
        waitUntil(() -> !app.server.reports().isEmpty());
        // The report map holds the id as a Double, so the expected value is 10001.0.
        assertEquals(10001.0, app.server.reports().get(0).get("userId"));
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefused() throws Exception {
        Activity login = app.launchAgreed();
        View screen = login.getWindow().getDecorView();
        // A number not starting with 1 is rejected on the device with the format error, and so is
        // a seven-digit number. No code is requested for the short one.
        type(login, R.id.phone_editor, "23800000001");
        click(screen, R.id.get_ver_code_btn);
        assertTrue(shown(screen, R.id.phone_format_error_view));
        type(login, R.id.phone_editor, "1380000");
        click(screen, R.id.get_ver_code_btn);
        assertTrue(shown(screen, R.id.phone_format_error_view));
        assertNull(app.server.lastCode("1380000"));

        type(login, R.id.phone_editor, "13800000002");
        click(screen, R.id.get_ver_code_btn);
        waitUntil(() -> login.findViewById(R.id.ver_code_editor) != null);
        // Picks a code that is sure to be wrong: 111111 if the server issued 000000, and 000000
        // otherwise.
        type(login, R.id.ver_code_editor, "000000".equals(app.server.lastCode("13800000002")) ? "111111" : "000000");
        click(screen, R.id.ver_code_login_btn);
        waitUntil(() -> shown(screen, R.id.ver_code_error_view));
        // A wrong code shows the error text and keeps the login screen open, with no token stored.
        assertEquals("验证码错误", ((TextView) login.findViewById(R.id.ver_code_error_view)).getText().toString());
        assertFalse(login.isFinishing());
        assertTrue(UserSessionManager.getInstance().getToken().isEmpty());
    }
}
