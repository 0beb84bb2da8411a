package com.garvabex.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.garvabex.videoplayer.controller.PlayerController;
import com.garvabex.videoplayer.render.RenderView;
import com.garvabex.videoplayer.render.SurfaceRenderView;
import com.garvabex.videoplayer.ui.StatusView;
import com.garvabex.videoplayer.util.ActivityUtils;
import com.garvabex.videoplayer.util.ImmersiveHelper;
import com.garvabex.videoplayer.util.PlayerManager;

/**
 * Plays one URL: the picture (a render view), the controller along the bottom, and the status
 * layer for a play error (retry) or for mobile data (continue). It goes full screen when the video
 * first starts.
 */
public class VideoView extends FrameLayout implements VideoPlayer.Listener {

    private final PlayerController controller;
    private final StatusView statusView;
    private VideoPlayer player;
    private RenderView renderView;
    private String url;
    /**
     * Whether the video should play once it is prepared (start and pause may come before that).
     */
    private boolean wantPlaying;
    private boolean fullScreen;
    private Runnable onCompletion;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new PlayerController(context, this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        statusView = new StatusView(context);
        statusView.setController(controller);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlayerController getController() {
        return controller;
    }

    public void setOnCompletionListener(Runnable onCompletion) {
        this.onCompletion = onCompletion;
    }

    /**
     * Plays: resumes a prepared video, or opens the URL (again, after an error); on mobile data it
     * first asks through the status layer.
     */
    public void start() {
        wantPlaying = true;
        if (player != null) {
            if (player.isPrepared()) {
                player.start();
                controller.setPlaying(true);
            }
            return;
        }
        if (url == null) {
            return;
        }
        if (PlaybackPolicy.getInstance().mustAsk(getContext())) {
            statusView.showWifiTip(this);
            return;
        }
        statusView.removeFromParent();
        player = new VideoPlayer(this);
        renderView = new SurfaceRenderView(getContext(), player);
        addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        PlayerManager.getInstance().setCurrentView(this);
        try {
            player.open(url);
        } catch (Exception e) {
            onError();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        controller.setPlaying(false);
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void seekTo(int position) {
        if (player != null && player.isPrepared()) {
            player.seekTo(position);
        }
    }

    public void release() {
        wantPlaying = false;
        if (player != null) {
            player.release();
            player = null;
            renderView.release();
            removeView(renderView.getView());
        }
        controller.setPlaying(false);
        PlayerManager.getInstance().setCurrentView(null);
    }

    /**
     * Leaves full screen on back; a screen that is left altogether on back overrides this.
     */
    public boolean handlesBackPress() {
        if (!fullScreen) {
            return false;
        }
        fullScreen = false;
        updateFullScreen();
        return true;
    }

    protected void enterFullScreen() {
        fullScreen = true;
        updateFullScreen();
    }

    /**
     * Hides or shows the system bars of the host window as the full-screen state says.
     */
    protected void updateFullScreen() {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        if (fullScreen) {
            ImmersiveHelper.enterImmersive(root);
        } else {
            ImmersiveHelper.exitImmersive(root);
        }
    }

    @Override
    public void onPrepared() {
        controller.setDuration(player.getDuration());
        if (!fullScreen) {
            enterFullScreen();
        }
        if (wantPlaying) {
            player.start();
            controller.setPlaying(true);
        }
    }

    @Override
    public void onCompletion() {
        controller.setPlaying(false);
        if (onCompletion != null) {
            onCompletion.run();
        }
    }

    @Override
    public void onError() {
        release();
        statusView.showError(this);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        renderView.setVideoSize(width, height);
    }
}
