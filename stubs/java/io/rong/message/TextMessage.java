/*
 * Stand-in for the IM SDK's text message (io.rong.message.TextMessage, object name "RC:TxtMsg");
 * the SDK is not served here. See io.rong.imlib.RongIMClient.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private final String content;
    private final String extra;

    public TextMessage(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
