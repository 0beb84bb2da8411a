/*
 * Receives callbacks from WeChat. onCreate passes the launching intent to the share manager's
 * WeChat API, which reports results to WxApiHandler. The two message callbacks either relaunch the
 * app or hand extension data from an app message to WxExtInfoHelper.
 */
package com.midara.classroom.wxapi;

import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.midara.classroom.module.share.ShareManager;
import com.midara.classroom.utils.WxExtInfoHelper;

public class WXEntryActivity extends WechatHandlerActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The incoming intent is dispatched here so that a login authorization result reaches
    // WxApiHandler.onResp.
    ShareManager.getInstance().getWxApi().handleIntent(getIntent(), new WxApiHandler());
  }

  @Override
  public void onGetMessageFromWXReq(WXMediaMessage msg) {
    // Builds the app's own launcher intent, so a message from WeChat brings the app to the front.
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
  }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage msg) {
    // Only app-extension messages carry extInfo; a null message or any other media object is
    // ignored.
    if (msg != null && msg.mediaObject instanceof WXAppExtendObject) {
      WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
      WxExtInfoHelper.handleExtInfo(obj.extInfo);
    }
  }

  public static class WxApiHandler implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
      if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) { // 状态码 0 表示成功
        // 类型 1 为登录授权回调
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {
          // The cast depends on type 1 responses being SendAuth.Resp instances, and the
          // authorization code is handed on to ShareManager.
          SendAuth.Resp resp = (SendAuth.Resp) baseResp;
          ShareManager.getInstance().handleAuthCode(resp.code);
        }
      }
    }
  }
}
