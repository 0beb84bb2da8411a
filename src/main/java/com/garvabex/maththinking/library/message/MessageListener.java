package com.garvabex.maththinking.library.message;

/**
 * Receives the messages passed between the app and the game ("aidl_message").
 */
public interface MessageListener {

    void onMessage(String message);
}
