package com.midara.classroom.web.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The web screens' bridge WebView, with DOM storage for the pages.
 */
public class MyBridgeWebView extends BridgeWebView {

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDomStorageEnabled(true);
    }
}
