/*
 * Stand-in for the IM SDK's message (io.rong.imlib.model.Message); the SDK is not served here. See
 * io.rong.imlib.RongIMClient, which builds these from the chat room's messages on the local server.
 */
package io.rong.imlib.model;

public class Message {

    private final String targetId;
    private final String senderUserId;
    private final String objectName;
    private final MessageContent content;
    private final long sentTime;

    public Message(String targetId, String senderUserId, String objectName, MessageContent content, long sentTime) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.objectName = objectName;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Message{" + objectName + " from " + senderUserId + " in " + targetId + " at " + sentTime + "}";
    }
}
