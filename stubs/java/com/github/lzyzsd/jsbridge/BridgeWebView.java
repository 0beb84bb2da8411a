/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served here): a WebView with
 * handlers called by name in both directions. The page calls the app through the JavaScript
 * interface "WebViewJavascriptBridgeNative" (send, response); the app calls the page through
 * window.WebViewJavascriptBridge (registerHandler, callHandler), put into each page that finishes
 * loading, which then gets the event "WebViewJavascriptBridgeReady". Calls from the page run on the
 * main thread.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    public static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE_INTERFACE + ",handlers={},callbacks={},id=0;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var c='';if(cb){c='cb_'+(++id);callbacks[c]=cb;}n.send(name,str(data),c);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(d){if(m.callbackId)n.response(m.callbackId,str(d));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private long nextCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name with data; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "JAVA_CB_" + (++nextCallbackId);
            callbacks.put(callbackId, callBack);
        }
        dispatch(message("handlerName", handlerName, "data", data, "callbackId", callbackId));
    }

    private void dispatch(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    private static JSONObject message(String... namesAndValues) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                message.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    /**
     * What the page calls (on the WebView's JavaScript thread).
     */
    public class NativeBridge {

        /** The page calls the app's handler handlerName; callbackId names the page's callback ("" for none). */
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                dispatch(message("responseId", callbackId, "responseData", responseData));
                            }
                        }
                    });
                }
            });
        }

        /** The page answers the app's call callbackId. */
        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
