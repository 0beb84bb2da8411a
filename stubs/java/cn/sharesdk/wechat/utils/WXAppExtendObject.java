/*
 * Stand-in for the share SDK's WeChat app-extend content (the SDK is not served here): the data
 * an app message in WeChat hands back to the app. Called members only.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
