/*
 * Stand-in for the IM SDK's client (io.rong.imlib.RongIMClient); the SDK is not served here. It
 * talks to the local server's IM part (stubs/server): connect checks the IM token the server
 * issued, joinChatRoom joins a chat room the server keeps, and every message posted to a joined
 * room on the server reaches the receive listener (polled on a worker thread, as the SDK delivers
 * them off the main thread). Connect and join answer on the main thread. Called members only.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RongIMClient {

    /** The IM service's host; ChangeUrlInterceptor.toLocalServer sends it to the local server. */
    private static final String IM_HOST = "https://im.classroom.example/";
    private static final long POLL_MS = 200;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final RongIMClient instance = new RongIMClient();
    private static volatile OnReceiveMessageWrapperListener receiveListener;
    private static volatile ConnectionStatusListener statusListener;

    private final OkHttpClient http = new OkHttpClient();
    /** The token of the open connection, or null. */
    private volatile String token;
    /** Joined room id -> sequence number of the next message to fetch. */
    private final Map<String, Long> rooms = new ConcurrentHashMap<>();
    /** Bumped on every connect and disconnect, so an older poller stops. */
    private volatile int session;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        instance.open(token, callback);
    }

    public void disconnect() {
        session++;
        token = null;
        rooms.clear();
        status(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        String current = token;
        int mySession = session;
        if (current == null) {
            onMain(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        new Thread(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("token", current);
            body.addProperty("roomId", roomId);
            body.addProperty("count", defMessageCount);
            JsonObject data = call(post("im/v1/chatroom/join", body));
            if (data == null || mySession != session) {
                onMain(() -> callback.onError(ErrorCode.CHATROOM_NOT_EXIST));
                return;
            }
            rooms.put(roomId, data.get("next").getAsLong());
            onMain(callback::onSuccess);
        }, "im-join").start();
    }

    private void open(String newToken, ConnectCallback callback) {
        if (token != null) {
            onMain(() -> callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST));
            return;
        }
        int mySession = ++session;
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        new Thread(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("token", newToken);
            JsonObject data = call(post("im/v1/connect", body));
            if (data == null || mySession != session) {
                status(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
                onMain(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
                return;
            }
            token = newToken;
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            onMain(() -> {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(data.get("userId").getAsString());
            });
            poll(mySession, newToken);
        }, "im-connection").start();
    }

    /** Fetches the joined rooms' new messages until the session ends or the server is gone. */
    private void poll(int mySession, String myToken) {
        // Messages here arrive by polling the server every POLL_MS (200 ms) on the connection's
        // own thread. The Rong SDK instead has them pushed over its own connection. So a message
        // posted to a room can take up to one interval plus a request to reach the listener.
        while (mySession == session) {
            for (Map.Entry<String, Long> room : rooms.entrySet()) {
                HttpUrl url = url("im/v1/chatroom/messages").newBuilder()
                        .addQueryParameter("token", myToken)
                        .addQueryParameter("roomId", room.getKey())
                        .addQueryParameter("after", String.valueOf(room.getValue()))
                        .build();
                JsonObject data = call(new Request.Builder().url(url).build());
                if (data == null) {
                    if (mySession == session) {
                        token = null;
                        rooms.clear();
                        status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                    }
                    return;
                }
                JsonArray messages = data.getAsJsonArray("messages");
                rooms.put(room.getKey(), data.get("next").getAsLong());
                for (int i = 0; i < messages.size(); i++) {
                    OnReceiveMessageWrapperListener listener = receiveListener;
                    if (listener != null) {
                        listener.onReceived(message(messages.get(i).getAsJsonObject()), messages.size() - 1 - i, false, false);
                    }
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Message message(JsonObject m) {
        String objectName = text(m, "objectName");
        TextMessage content = "RC:TxtMsg".equals(objectName) ? new TextMessage(text(m, "content"), text(m, "extra")) : null;
        return new Message(text(m, "targetId"), text(m, "senderUserId"), objectName, content, m.get("sentTime").getAsLong());
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static HttpUrl url(String path) {
        // Every IM call in this stub is a plain HTTP request to the local server, whereas the Rong
        // SDK talks to its own service.
        return HttpUrl.get(ChangeUrlInterceptor.toLocalServer(IM_HOST + path));
    }

    private static Request post(String path, JsonObject body) {
        return new Request.Builder().url(url(path)).post(RequestBody.create(JSON, body.toString())).build();
    }

    /** The data of a successful answer; null when the server refused or could not be reached. */
    private JsonObject call(Request request) {
        try (Response response = http.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.get("code").getAsInt() == 0 ? answer.getAsJsonObject("data") : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            onMain(() -> listener.onChanged(status));
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /** left: how many messages of the same batch follow this one. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECTION_EXIST(34001);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED, CHATROOM_NOT_EXIST
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
