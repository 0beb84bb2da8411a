/*
 * Stand-in for the share SDK's WeChat callback activity (the SDK is not served here). WeChat
 * starts the app's wxapi.WXEntryActivity, which extends this: requests from WeChat (through the
 * served OpenSDK) reach onGetMessageFromWXReq / onShowMessageFromWXReq, and the activity closes
 * at once, so it never stays on top. Called members only.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(new WXMediaMessage());
                } else if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(message(((ShowMessageFromWX.Req) req).message));
                }
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        });
        finish();
    }

    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        if (wx == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
