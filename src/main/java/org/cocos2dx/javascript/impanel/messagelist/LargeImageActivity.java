/*
 * Shows one chat image full-screen with no title bar, loading it from the URL or local path passed
 * in the intent, and closes on a tap. Callers start it through launch, which stores the path under
 * URL_KEY; onCreate reads that extra back.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.hetaomath.cocos.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeImageActivity extends AppCompatActivity {

    public static final String URL_KEY = "IMAGE_URL";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are set before super.onCreate and setContentView, because
        // requestWindowFeature must run before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_large_image_act);
        Resources resources = getResources();
        if (resources != null) {
            Drawable drawable = resources.getDrawable(R.drawable.large_image_bg);
            getWindow().setBackgroundDrawable(drawable);
        }
        FrescoZoomImageView largeImageView = findViewById(R.id.large_imageview);
        String url = getIntent().getStringExtra(URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                largeImageView.loadView(url, R.mipmap.im_photo_placeholder);
            } else {
                largeImageView.loadLocalImage("file://" + url, R.mipmap.im_photo_placeholder);
            }
        }
        largeImageView.setOnDraweeClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap closes the viewer, and the click is still reported to the analytics
                // helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
