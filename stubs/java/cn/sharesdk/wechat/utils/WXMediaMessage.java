/*
 * Stand-in for the share SDK's WeChat message (the SDK is not served here): what a WeChat request
 * carries to WechatHandlerActivity. Called members only.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The message's content, e.g. a WXAppExtendObject; null when it has none the app reads. */
    public Object mediaObject;
}
