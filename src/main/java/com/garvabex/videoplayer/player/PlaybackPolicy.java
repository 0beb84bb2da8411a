package com.garvabex.videoplayer.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether videos may play over mobile data; asked once, then allowed for the rest of the run.
 */
public class PlaybackPolicy {

    private static final PlaybackPolicy INSTANCE = new PlaybackPolicy();

    private boolean allowMobileData;

    public static PlaybackPolicy getInstance() {
        return INSTANCE;
    }

    public void setAllowMobileData(boolean allowMobileData) {
        this.allowMobileData = allowMobileData;
    }

    /**
     * True when the device is on mobile data and playing on it has not been allowed.
     */
    public boolean mustAsk(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return !allowMobileData && network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
