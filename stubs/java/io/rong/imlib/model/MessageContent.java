/*
 * Stand-in for the IM SDK's message content base (io.rong.imlib.model.MessageContent); the SDK is
 * not served here. See io.rong.imlib.RongIMClient.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
