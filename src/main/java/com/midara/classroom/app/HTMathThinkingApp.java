package com.midara.classroom.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.midara.classroom.constant.AppPaths;
import com.midara.classroom.util.ActivityUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.cocos2dx.javascript.camera.CommonKit;

import java.io.File;

public class HTMathThinkingApp extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppPaths.basePath = new File(getFilesDir(), "cocos").getPath() + File.separator;
        CommonKit.with(this);
        registerActivityLifecycleCallbacks(ActivityUtils.TRACKER);
        // encoded images in Java memory: Fresco's native memory library is only built for devices
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /**
     * Starts the SDKs that may only run once the user has agreed to the terms.
     */
    public void initSdks() {
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
    }
}
