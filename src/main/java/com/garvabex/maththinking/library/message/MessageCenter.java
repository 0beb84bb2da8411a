package com.garvabex.maththinking.library.message;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message bridge between the app and the game: each message sent reaches every registered
 * listener, on the main thread (listeners start screens and presenters).
 */
public class MessageCenter {

    private static final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void register(MessageListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void unregister(MessageListener listener) {
        listeners.remove(listener);
    }

    public static void send(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            mainHandler.post(() -> deliver(message));
        }
    }

    private static void deliver(String message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }
}
