/*
 * Stand-in for the share SDK (cn.sharesdk, not served here): the platforms by name (all share alike).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
