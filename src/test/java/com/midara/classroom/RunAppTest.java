package com.midara.classroom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvabex.hetaolive.constants.Config;
import com.midara.classroom.app.HTMathThinkingApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the local server runs, the manifest's launcher activity starts as a user
 * starts it, the screen is saved as a PNG and its visible texts are printed.
 * Run alone with: mvn test -Dtest=RunAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunAppTest {

    @Test
    public void startsTheLauncherActivity() throws Exception {
        LocalServer server = LocalServer.start();
        Config.LOCAL_SERVER = server.baseUrl();
        try {
            Context context = RuntimeEnvironment.getApplication();
            assertTrue(context instanceof HTMathThinkingApp);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup()) {
                View decor = controller.get().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File out = new File(System.getProperty("app.screenshot", "target/screenshot.png"));
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                Set<Integer> colours = new HashSet<>();
                for (int y = 0; y < bitmap.getHeight(); y += 4) {
                    for (int x = 0; x < bitmap.getWidth(); x += 4) {
                        colours.add(bitmap.getPixel(x, y));
                    }
                }
                System.out.println("Started " + launcher.getName() + " against " + server.baseUrl());
                System.out.println("Screenshot: " + out.getAbsolutePath());
                printTexts(decor);
                assertTrue("the screen is blank", colours.size() > 2);
            }
        } finally {
            Config.LOCAL_SERVER = null;
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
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
