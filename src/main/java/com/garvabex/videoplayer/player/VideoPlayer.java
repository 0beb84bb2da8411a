package com.garvabex.videoplayer.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * One playback of one URL on the platform MediaPlayer. It reports to its listener on the thread
 * that created it; after an error or release it is done and a new one plays the URL again.
 */
public class VideoPlayer {

    public interface Listener {

        void onPrepared();

        void onCompletion();

        void onError();

        void onVideoSizeChanged(int width, int height);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    public VideoPlayer(Listener listener) {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            listener.onError();
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(width, height));
    }

    /**
     * Starts loading the URL; onPrepared or onError follows.
     */
    public void open(String url) throws Exception {
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
