/*
 * Learning report web screen that reports entry and share events, lets the page share to WeChat
 * and open an exam screen, and rewards completed shares with gold coins. The page drives it
 * through bridge handlers. The share handlers call ShareManager with platformActionListener, whose
 * onComplete asks AddGoldCoinPresenter to add coins, and the presenter's result comes back through
 * onAddGoldCoinFinish. The two share flags link that result to onResume, which shows the success
 * toast for session shares. A static copy of the web view lets reFlash call the page's reflashPage
 * handler from outside the instance.
 */
package com.midara.classroom.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.midara.classroom.R;
import com.midara.classroom.coin.contract.AddGoldCoinCallback;
import com.midara.classroom.coin.event.UnitWeekReportCloseEvent;
import com.midara.classroom.coin.presenter.AddGoldCoinPresenter;
import com.midara.classroom.course.bean.ReportShareBean;
import com.midara.classroom.course.bean.ReportSharePicBean;
import com.midara.classroom.course.ui.ExamStartActivity;
import com.midara.classroom.module.share.ShareManager;
import com.midara.classroom.utils.JsonUtils;
import com.midara.classroom.utils.ShareStats;
import com.midara.classroom.reporter.bean.DataReportReqBean;
import com.midara.classroom.reporter.bean.DataReportReqBeanFactory;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.util.DataReportManager;
import com.midara.classroom.util.LogUtils;
import com.midara.classroom.web.view.MyBridgeWebView;

import java.util.HashMap;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.HtToast;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningReportWebActivity extends WebViewActivity implements AddGoldCoinCallback {

    /**
     * Set by onAddGoldCoinFinish after coins were added for a session share, and cleared once
     * onResume shows the toast.
     */
    private boolean mIsShareWxSucc = false;
    /**
     * True when the latest share went to the timeline and false for a session share. The share
     * handlers set it before sharing starts, and it is read when the coin result arrives.
     */
    private boolean mIsShareWxComments = false;

    /**
     * Holds the web view of the latest instance that ran initView, for reFlash. onDestroy clears
     * it only while it still points to this instance's view, so closing an older instance leaves a
     * newer one's view in place.
     */
    public static MyBridgeWebView mWebView_pub;
    private AddGoldCoinPresenter mAddGoldCoinPresenter;
    /**
     * After starting the screen, reports an enter-click event tagged with the class, level and
     * unit ids from CocosManager and with the template key.
     */
    public static void openActivity(Activity activity, String title, String url, long templateKey) {
        Intent intent = new Intent(activity, LearningReportWebActivity.class);
        intent.putExtra("web_page_title", title);
        intent.putExtra("web_page_url", url);
        intent.putExtra("template_key", templateKey);
        activity.startActivity(intent);

        // 数据上报
        DataReportReqBean bean = DataReportReqBeanFactory.get(DataReportReqBeanFactory.EVENT_NAME_LEARNING_REPORT_ENTER_CLICK);
        bean.setClassId(CocosManager.getInstance().getClassId());
        bean.setLevelId(CocosManager.getInstance().getLevelId());
        bean.setUnitId(CocosManager.getInstance().getUnitId());
        // Event time is the device clock plus the session's offset, e.g. a device time of 1,000 ms
        // with an offset of 250 gives 1,250.
        bean.setEventTime(System.currentTimeMillis() + UserSessionManager.getInstance().getTimeOffset());
        bean.setTemplateId(templateKey);

        DataReportManager.getInstance().report(bean);

    }

    /**
     * Calls the page handler reflashPage with empty data through the static view and ignores the
     * reply, so it relies on an instance having run initView.
     */
    public static void reFlash() {
        mWebView_pub.callHandler("reflashPage", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {}
        });
    }



    /**
     * Created lazily on the first completed share and attached to this activity once. Later calls
     * reuse it, and onDestroy detaches it only if it exists.
     */
    private AddGoldCoinPresenter getAddGoldCoinPresenter() {
        if (mAddGoldCoinPresenter == null) {
            mAddGoldCoinPresenter = new AddGoldCoinPresenter();
            mAddGoldCoinPresenter.attachView(this);
        }
        return mAddGoldCoinPresenter;
    }


    @Override
    protected void initView() {
        // Set before super.initView so the base setup sees them. The progress dialog is then
        // closed when the page calls the dismissProgressDialog handler.
        isNormalLoading = false;
        isAutoCloseLoading = false;
        super.initView();
        mWebView_pub = mWebView;
    }

    @Override
    public void onAddGoldCoinFinish(Object data) {
        // A null result leaves both flags unchanged and shows nothing.
        if (data != null) {
            // Timeline shares are confirmed at once; session shares wait for onResume
            if (mIsShareWxComments) {
                HtToast.show(R.string.learn_report_share_succ);
                mIsShareWxSucc = false;
            } else {
                mIsShareWxSucc = true;
            }
        }
    }

    public void onAddGoldCoinError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        // The close event is posted only when the math unit type is UNIT_WEEK.
        if ("UNIT_WEEK".equals(CocosManager.getInstance().getMathUnitType())) {
            EventBus.getDefault().post(new UnitWeekReportCloseEvent());
        }

        if (mAddGoldCoinPresenter != null) {
            mAddGoldCoinPresenter.detachView();
        }
        if (mWebView_pub == mWebView) {
            mWebView_pub = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsShareWxSucc) {//如果已经增加过金币了
            if (!mIsShareWxComments) {//只有分享到微信好友 才做提示
                HtToast.show(R.string.learn_report_share_succ);
                mIsShareWxSucc = false;
            }
        }
    }


    /**
     * onComplete only requests the coin reward for the current class course, unit and user, and
     * the success toast waits for onAddGoldCoinFinish. Errors and cancels show their toasts and
     * add no coins.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            getAddGoldCoinPresenter().addGoldCoin(
                    CocosManager.getInstance().getClassCourseId(),
                    CocosManager.getInstance().getUnitId(),
                    CocosManager.getInstance().getUserId());

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            HtToast.show(R.string.learn_report_share_fail);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            HtToast.show(R.string.learn_report_share_cancel);
        }
    };

    @Override
    protected void registJsHandler() {
        super.registJsHandler();
        if (null != mWebView) {
            mWebView.registerHandler("dismissProgressDialog", new BridgeHandler() {
                @Override
                public void handler(String s, CallBackFunction callBackFunction) {
                    dismissProgressDialog();
                    LogUtils.d("LM", "js call dismissProgressDialog");
                }
            });

            // Clears mIsShareWxComments first, so a later coin result is treated as a session
            // share. The data is JSON for ReportSharePicBean. Empty data, a null bean or an empty
            // base64 string falls through to the failure toast. A valid one is shared, counted and
            // reported, and the return skips that toast.
            mWebView.registerHandler("shareImageToWechatSession", new BridgeHandler() {
                @Override
                public void handler(String base64Data, CallBackFunction callBackFunction) {
                    mIsShareWxComments = false;
                    if (!TextUtils.isEmpty(base64Data)) {
                        ReportSharePicBean shareBean = JsonUtils.fromJson(base64Data, ReportSharePicBean.class);
                        if (shareBean != null && !TextUtils.isEmpty(shareBean.getBase64Str())) {
                            ShareManager.getInstance()
                                    .shareImageToWechatSession(shareBean.getBase64Str(), platformActionListener);
                            ShareStats.recordShare();
                            clickStudyReportRealShare();
                            return;
                        }
                    }
                    HtToast.show(R.string.learn_report_share_fail);

                }
            });
            // Marks the share as a timeline share, so onAddGoldCoinFinish shows the toast itself.
            // The link URL, title and description must all be non-empty, or the failure toast is
            // shown.
            mWebView.registerHandler("shareLinkToWechatTimeLine", new BridgeHandler() {
                @Override
                public void handler(String linkData, CallBackFunction callBackFunction) {
                    mIsShareWxComments = true;
                    if (!TextUtils.isEmpty(linkData)) {
                        ReportShareBean shareBean = JsonUtils.fromJson(linkData, ReportShareBean.class);
                        if (shareBean != null && !TextUtils.isEmpty(shareBean.getLinkURL()) && !TextUtils.isEmpty(shareBean.getTitle()) && !TextUtils.isEmpty(shareBean.getDesc())) {
                            ShareManager.getInstance()
                                    .shareLinkToWechatTimeLine(shareBean.getTitle(), shareBean.getDesc(), shareBean.getLinkURL(), platformActionListener);
                            ShareStats.recordShare();
                            clickStudyReportRealShare();
                            return;
                        }
                    }
                    HtToast.show(R.string.learn_report_share_fail);
                }
            });
            // Reads jumpType, sourceId and parentSourceId from the JSON data and stores them in
            // CocosManager before opening the exam screen.
            mWebView.registerHandler("openInteractiveMorton", new BridgeHandler() {

                @Override
                public void handler(String interactiveData, CallBackFunction callBackFunction) {
                    // 在这里将传入的数据存储到jumpType中
                    int jumpType = 0;
                    long sourceId = 0;
                    long parentSourceId = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(interactiveData);
                        jumpType = jsonObject.getInt("jumpType");
                        sourceId = jsonObject.getLong("sourceId");
                        parentSourceId = jsonObject.getLong("parentSourceId");

                        // The setters run only after all three keys were read. Invalid JSON or any
                        // missing or non-numeric key therefore returns before anything is stored,
                        // e.g. {"jumpType":2,"sourceId":10} stores nothing and opens nothing.
                        CocosManager.getInstance().setJumpType(jumpType);
                        CocosManager.getInstance().setSourceId(sourceId);
                        CocosManager.getInstance().setParentSourceId(parentSourceId);
                    } catch (JSONException e) {
                        return;
                    }

                    System.out.println("interactiveData： " + interactiveData + " " + interactiveData.getClass().getSimpleName());
                    // Below API 23 the values are still stored, but the exam screen is not opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        jumpToMistake();
                    }
                }
            });


        }
    }

    /**
     * Starts ExamStartActivity with no extras.
     */
    private void jumpToMistake() {
        // 跳转页面逻辑
        Intent intent = new Intent(this, ExamStartActivity.class);
        startActivity(intent);
    }

    /**
     * Reports the real-share click with the same class, level and unit ids and the same time rule
     * as the enter event, but with no template id. Callers report it as soon as ShareManager is
     * handed the share, before its outcome is known.
     */
    private void clickStudyReportRealShare() {
        DataReportReqBean bean = DataReportReqBeanFactory.get(DataReportReqBeanFactory.EVENT_NAME_LEARNING_REPORT_REAL_SHARE_CLICK);
        bean.setClassId(CocosManager.getInstance().getClassId());
        bean.setLevelId(CocosManager.getInstance().getLevelId());
        bean.setUnitId(CocosManager.getInstance().getUnitId());
        bean.setEventTime(System.currentTimeMillis() + UserSessionManager.getInstance().getTimeOffset());
        DataReportManager.getInstance().report(bean);
    }


}
