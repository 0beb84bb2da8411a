package org.cocos2dx.javascript.camera;

/**
 * Hook that CommonKit keeps for the activities of the game side.
 */
public interface ActivityDelegate {
}
