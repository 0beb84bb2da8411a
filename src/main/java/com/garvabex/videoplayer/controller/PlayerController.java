package com.garvabex.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvabex.videoplayer.R;
import com.garvabex.videoplayer.player.VideoView;
import com.garvabex.videoplayer.ui.PointsSeekBar;

import java.util.List;
import java.util.Locale;

/**
 * The bar along the bottom of a VideoView: play/pause, the seek bar with the checkpoint marks and
 * the time. While playing it shows the position every half second.
 */
public class PlayerController extends LinearLayout {

    private final VideoView videoView;
    private final TextView playButton;
    private final PointsSeekBar seekBar;
    private final TextView timeText;
    private boolean playing;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (playing) {
                postDelayed(this, 500);
            }
        }
    };

    public PlayerController(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        LayoutInflater.from(context).inflate(R.layout.htplayer_layout_controller, this);
        playButton = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seek_bar);
        timeText = findViewById(R.id.time_text);

        playButton.setOnClickListener(view -> {
            if (playing) {
                videoView.pause();
            } else {
                start();
            }
        });
        // only screens that allow it let the user move the position
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setPlaying(false);
    }

    /**
     * Shows the play state: a pause button and a running position while playing, else a play
     * button.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? R.string.htplayer_pause : R.string.htplayer_play);
        removeCallbacks(progressUpdate);
        progressUpdate.run();
    }

    public void start() {
        videoView.start();
    }

    /**
     * @param duration of the video, in milliseconds
     */
    public void setDuration(int duration) {
        seekBar.setMax(duration);
        seekBar.setDurationAndRefresh(duration);
        showProgress();
    }

    public void setSeekable(boolean seekable) {
        seekBar.setEnabled(seekable);
    }

    /**
     * @param pointTimes the checkpoints, in seconds from the start
     */
    public void setPointTimes(List<Long> pointTimes) {
        seekBar.setPointTimes(pointTimes);
    }

    private void showProgress() {
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        timeText.setText(time(position) + " / " + time(videoView.getDuration()));
    }

    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
