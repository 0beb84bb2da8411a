/*
 * Displays one image message row: an optional timestamp header, the avatar through the shared
 * image loader, and the picture from a remote URL or a local path. Sender rows also show a sending
 * indicator or a resend button depending on the message's send state. setSendState repeats that
 * choice so the adapter can update a visible row without rebinding it. Clicks on the picture and
 * on the resend button go to the listeners that the adapter copies onto the holder before onBind.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hetaomath.cocos.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBean;
import org.cocos2dx.javascript.impanel.messagelist.bean.ImgMsg;
import org.cocos2dx.javascript.impanel.messagelist.bean.MsgBody;

public class PhotoViewHolder extends BaseMessageViewHolder {

    private final SimpleDraweeView mAvatarIv;
    private final SimpleDraweeView mPhotoIv;
    /**
     * Fixed at construction; decides whether the sender-only views are looked up.
     */
    private final boolean mIsSender;
    private LottieAnimationView mSendingPb;
    private ImageButton mResendIb;
    private final TextView mDateTv;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);

        // Only sender layouts are searched for the sending indicator and resend button; for
        // received rows both fields stay null.
        if (mIsSender) {
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        }
    }

    @Override
    public void onBind(final IMMsgHistoryBean msgHistoryBean, boolean isShowtime) {
        final MsgBody msgBody = msgHistoryBean.getMsgBody();

        // INVISIBLE rather than GONE keeps the date's space in the layout, so the row's height
        // does not depend on the flag.
        if (isShowtime) {
            mDateTv.setVisibility(View.VISIBLE);
            if (msgHistoryBean.getMsgTime() != null) {
                // Message time is in seconds. Multiplying by 1000L gives milliseconds as a long,
                // for example 90 becomes 90000.
                mDateTv.setText(formatIMDate(msgHistoryBean.getMsgTime() * 1000L));
            }
        } else {
            mDateTv.setVisibility(View.INVISIBLE);
        }
        // mImageLoader is set by the adapter's onBindViewHolder just before onBind runs.
        mImageLoader.loadAvatarImage(mAvatarIv, mIsSender);

        if (msgBody != null) {
            ImgMsg imgMsg = msgBody.getImgMsg();
            if (imgMsg != null) {
                String url = imgMsg.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        mPhotoIv.setImageURI(Uri.parse(imgMsg.getUrl()));
                    } else {
                        mPhotoIv.setImageURI("file://" + url);
                    }
                }
            }
        }
        // Set on every bind so the listener captures this row's message body, not one from an
        // earlier binding of a recycled holder.
        mPhotoIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (null != mMsgClickListener) {
                                    mMsgClickListener.onMessageClick(msgBody);
                                }
                                // Reports the click to the analytics helper after the listener has
                                // run.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

        if (mIsSender) {
        // 发送状态：0 成功，-1 失败，1 发送中
        switch (msgHistoryBean.getSendState()) {
            // 0 hides both status views, -1 shows the resend button, and 1 shows the sending
            // indicator.
            case 0: {
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.GONE);
                break;
            }
            case -1: {
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mSendingPb.setVisibility(View.VISIBLE);
                mResendIb.setVisibility(View.GONE);
                break;
            }
            // Any other state leaves both views as they were last set, possibly by a different
            // message on a recycled holder.
            default: {

            }
        }

            // 点击重发按钮
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Hands the message body to the status-view listener, if one is set.
                    if (null != mMsgStatusViewClickListener) {
                        mMsgStatusViewClickListener.onStatusViewClick(msgHistoryBean.getMsgBody());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void sendFail() {
        // Switches straight to the failed look: indicator hidden and resend shown.
        mSendingPb.setVisibility(View.GONE);
        mResendIb.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSendState(IMMsgHistoryBean msgHistoryBean) {

        if (mIsSender) {
        // Same mapping as in onBind, applied without touching the image, avatar or date.
        switch (msgHistoryBean.getSendState()) {
            case 0: {
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.GONE);
                break;
            }
            case -1: {
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mSendingPb.setVisibility(View.VISIBLE);
                mResendIb.setVisibility(View.GONE);
                break;
            }
            default: {

            }
        }
        }

    }
}
