package com.garvabex.videoplayer.util;

import com.garvabex.videoplayer.player.VideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player state shared by the course page and the player: the checkpoint states of the video to
 * play, which PointsSeekBar draws as flags, and the video view now playing.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * Keyed by checkpoint index; 1 = passed, 2 = not passed. Always this one map: PointsSeekBar
     * keeps the instance it got at construction.
     */
    private final Map<Integer, Integer> completedStates = new HashMap<>();
    private VideoView currentView;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public Map<Integer, Integer> getCompletedStates() {
        return completedStates;
    }

    /**
     * @param states one state per checkpoint, in order (1 = passed, 2 = not passed)
     */
    public void setCheckpointStates(List<Integer> states) {
        completedStates.clear();
        for (int i = 0; i < states.size(); i++) {
            completedStates.put(i, states.get(i));
        }
    }

    public void updateStage(int stage, int state) {
        completedStates.put(stage, state);
    }

    /**
     * Set by a VideoView when it opens a video, cleared when it is released.
     */
    public void setCurrentView(VideoView videoView) {
        currentView = videoView;
    }

    public void stopPlayback() {
        if (currentView != null) {
            currentView.pause();
        }
    }

    public void reset() {
        completedStates.clear();
    }
}
