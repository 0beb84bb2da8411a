/*
 * Names shared by the app and web pages over the JavaScript bridge. Handle holds handler names
 * passed to registerHandler and callHandler; SchoolActivityWebActivity, for example, calls
 * getShopParamArgs. Action holds action values, including pushParamsToJs, the name that activity
 * registers as a handler.
 */
package com.midara.classroom.web;

public class WebPageSource {

    /**
     * Interface fields are implicitly public static final, so each name is a compile-time constant
     * that can also serve as a switch case label.
     */
    public interface Handle {

        String initUserInfo = "initUserInfo";//用于判断H5侧那边加载完成可以通信
        String liveLoaded = "liveLoaded";//用于判断H5侧那边加载完成可以通信
        String dyPPTLoaded = "dyPPTLoaded";//用于判断H5侧那边加载完成可以通信

        String setAndroidKeyboard = "setAndroidKeyboard";//显示原生输入框
        String inputMessage = "inputMessage";//输入消息
        String showShareDialog = "showShareDialog";//共享文件，需要调用原生分享
        String setTitle = "setTitle";
        String iFrameAction = "iFrameAction";
        String isBackControl = "isBackControl";
        String isBackControlCancel = "isBackControlCancel";
        String closeWebView = "closeWebView";
        String goToCourseList = "goToCourseLIst";
        String sendMessage = "sendMessage";//app把消息内容通知给h5
        String notSendMessage = "notSendMessage";//app把消息不发送给h5

        String deviceLog = "deviceLog";//日志上报
        String shareImageToWechatSession = "shareImageToWechatSession";
        String shareLinkToWechatTimeLine = "shareLinkToWechatTimeLine";
        String getShopParamArgs = "getShopParamArgs";
        String dismissProgressDialog = "dismissProgressDialog";//H5调用App 关闭Dialog
        String clickBack = "clickBack";
        String clickWebView = "clickWebView";
    }

    /**
     * Plain string constants like those in Handle; the string value, not the field name, is what
     * is compared or sent.
     */
    public interface Action {
        String action_redirect = "redirect";//跳转到其他页面
        String action_close = "close";
        String action_back = "back";//后退
        String action_pushParamsToJs = "pushParamsToJs";//H5调用App 插入js方法，
        String action_none = "none";
        String action_home = "home";//返回主页
    }
}
