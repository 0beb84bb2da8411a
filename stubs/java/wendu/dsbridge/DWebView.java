/*
 * Stand-in for DSBridge's DWebView (not served here): a WebView with JavaScript enabled, which the
 * app hands its JavaScript interfaces with addJavascriptInterface.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
