/*
 * Opens LargeImageActivity on a picture served by the local server. Checks that the zoom view fits
 * the picture to its width, that the drawn centre pixel has the picture's colour after the fade,
 * and that a tap finishes the viewer. Native graphics mode makes the bitmap draws produce real
 * pixels.
 */
package com.midara.classroom.im;

import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;

import org.cocos2dx.javascript.impanel.messagelist.FrescoZoomImageView;
import org.cocos2dx.javascript.impanel.messagelist.LargeImageActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeImageTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void largeImageShowsThePictureAndATapClosesIt() throws Exception {
        // The image URL points at the local server, so the picture is loaded over HTTP.
        LargeImageActivity.launch(RuntimeEnvironment.getApplication(), app.server.baseUrl() + "images/photo.png");
        Activity viewer = app.follow();
        FrescoZoomImageView image = viewer.findViewById(R.id.large_imageview);
        // the server's picture is 64x48: it fills the width in its own proportions
        RectF shown = new RectF();
        waitUntil(() -> {
            image.getHierarchy().getActualImageBounds(shown);
            // The comparison is exact: for a 1080 px wide view the bounds must be 1080 by 1080 *
            // 48 / 64 = 810.
            return shown.width() == image.getWidth() && shown.height() == image.getWidth() * 48f / 64f;
        });
        // and it shows, once faded in: the middle of the screen is the picture's orange, not the black background
        Bitmap screen = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(screen));
        // The view is drawn once, the main looper idles one second, and the view is drawn again,
        // so the fade-in has finished before the centre pixel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.draw(new Canvas(screen));
        assertEquals(Color.rgb(255, 200, 0), screen.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        image.performClick();
        assertTrue(viewer.isFinishing());
    }
}
