/*
 * Single-method callback interface; implementers react in onCancelProgress.
 */
package com.garvabex.hetaolive.network.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
