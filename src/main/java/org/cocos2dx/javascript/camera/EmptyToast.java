package org.cocos2dx.javascript.camera;

/**
 * A toast that shows nothing (no context, no text, or shown later on the main thread).
 */
class EmptyToast extends AbstractToast {

    @Override
    public void show() {
    }

    @Override
    public void cancel() {
    }
}
