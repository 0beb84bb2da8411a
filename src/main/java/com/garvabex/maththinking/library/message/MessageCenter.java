package com.garvabex.maththinking.library.message;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message bridge between the app and the game: each message sent reaches every registered
 * listener, on the main thread (listeners start screens and presenters).
 */
public class MessageCenter {

    private static final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(MessageListener listener) {
        listeners.remove(listener);
    }

    public static void send(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(message));
        }
    }

    private static void deliver(String message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }
}
