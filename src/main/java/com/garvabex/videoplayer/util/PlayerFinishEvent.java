package com.garvabex.videoplayer.util;

/**
 * Posted by the player when the video has played to its end; the course page reloads on it.
 */
public class PlayerFinishEvent {
}
