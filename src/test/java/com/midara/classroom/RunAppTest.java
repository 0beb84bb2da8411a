/*
 * Drives one run through AppRule: launch, then an optional login and day tap chosen by system
 * properties, then a render of the top activity's decor view into one ARGB bitmap, with any
 * showing popup drawn centred on top. The bitmap is written to a PNG file, and the visible texts
 * of the decor and the popup are printed depth first. A sparse colour count then guards against a
 * blank capture. Each step replaces top, so the capture shows the last activity reached.
 */
package com.midara.classroom;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midara.classroom.app.HTMathThinkingApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the local server runs, the manifest's launcher activity starts as a user
 * starts it (with what it opens), the screen is saved as a PNG and its visible texts are printed.
 * Run alone with: mvn test -Dtest=RunAppTest
 * With -Dapp.login=PHONE:PASSWORD it first agrees to the terms and logs in with that password;
 * with -Dapp.day=TITLE as well it then taps that day of the course list and shows its course page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunAppTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void startsTheApp() throws Exception {
        // Fails early if Robolectric did not build the manifest's application class, before any
        // screen is launched.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HTMathThinkingApp);
        Activity top = app.launch();
        String login = System.getProperty("app.login");
        if (login != null) {
            // Splitting on ':' puts the phone at index 0 and the password at index 1; for example,
            // 13800000001:abc123 gives phone 13800000001 and password abc123.
            top = logIn(top, login.split(":"));
        }
        String day = System.getProperty("app.day");
        if (day != null) {
            top = openDay(top, day);
        }
        View decor = top.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so the activity must already be measured;
        // native graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A popup lives in its own window and is not part of the decor, so it is fetched from the
        // shadow application and painted separately.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View content = popup.getContentView();
            Canvas canvas = new Canvas(bitmap);
            // Centres the popup: with a 1080 px wide bitmap and an 800 px wide popup, the shift is
            // (1080 - 800) / 2 = 140 px; the height works the same way.
            canvas.translate((bitmap.getWidth() - content.getWidth()) / 2f, (bitmap.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
        }
        // The app.screenshot property overrides the default output path.
        File out = new File(System.getProperty("app.screenshot", "target/screenshot.png"));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Started the app against " + app.server.baseUrl() + "; on top: " + top.getClass().getName());
        System.out.println("Screenshot: " + out.getAbsolutePath());
        printTexts(decor);
        if (popup != null && popup.isShowing()) {
            System.out.println("  popup:");
            printTexts(popup.getContentView());
        }
        Set<Integer> colours = new HashSet<>();
        // Samples every fourth pixel in both directions, so a 1080x1920 screen takes 270 x 480
        // reads; more than two distinct colours means something besides a plain background and one
        // tint was drawn.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        assertTrue("the screen is blank", colours.size() > 2);
    }

    private Activity logIn(Activity loginScreen, String[] phoneAndPassword) throws Exception {
        // The terms popup must be the latest popup here, since accepting it comes before the
        // password login.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tvPOPUserAgreementGoOn);
        Activity main = app.passwordLogIn(loginScreen, phoneAndPassword[0], phoneAndPassword[1]);
        ExpandableListView list = main.findViewById(R.id.course_expand_list_view);
        // The deadline makes the condition true after one second, so an account with no course
        // days still finishes instead of waiting on an empty list.
        long loaded = System.currentTimeMillis() + 1000;
        waitUntil(() -> list.getChildCount() > 0 || System.currentTimeMillis() > loaded);
        return main;
    }

    /**
     * Taps that day on the main screen and waits for its course page (chapters loaded, game
     * packages there).
     */
    private Activity openDay(Activity main, String day) throws Exception {
        Activity page = app.openDay(main, day);
        RecyclerView chapters = page.findViewById(R.id.course_chapter_listview);
        // Waits until chapters are bound, layout has settled and the download view is hidden, or
        // until five seconds pass, so the capture shows the finished page.
        long loaded = System.currentTimeMillis() + 5000;
        waitUntil(() -> (chapters.getChildCount() > 0 && !chapters.isLayoutRequested() && !page.findViewById(R.id.download_view).isShown())
                || System.currentTimeMillis() > loaded);
        return page;
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, so only texts a user could see are
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out; ViewGroups recurse in child order, which gives a
        // depth-first listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
