/*
 * Binds one text chat message into a recycled row. onBind fills the message text, shows or hides
 * the date line and loads the avatar. For the sender's own rows it also maps the send state to the
 * sending animation and the resend button. setSendState and sendFail redo only that status part,
 * so a row can show a new send result without a full rebind. Click listeners are set again on
 * every bind, so they always refer to the bean the row currently shows.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hetaomath.cocos.R;

import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBean;
import org.cocos2dx.javascript.impanel.messagelist.bean.MsgBody;
import org.cocos2dx.javascript.impanel.messagelist.bean.TxtMsg;

/**
 * 自带显示日期时间
 */
public class TxtViewHolder extends BaseMessageViewHolder {

    private final TextView mMsgTv;

    /**
     * Fixed per holder by the constructor. When false, the sending and resend views are never
     * driven by the status switches.
     */
    private final boolean mIsSender;
    private final TextView mDateTv;

    private final SimpleDraweeView mAvatarIv;
    private final ImageButton mResendIb;
    private final LottieAnimationView mSendingPb;

    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        this.mMsgTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
        this.mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);

        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
    }

    public ImageView getAvatar() {
        return mAvatarIv;
    }

    public TextView getMsgTextView() {
        return mMsgTv;
    }

    @Override
    public void onBind(final IMMsgHistoryBean msgHistoryBean, boolean isShowDate) {
        final MsgBody msgBody = msgHistoryBean.getMsgBody();
        TxtMsg txtMsg = msgBody.getTxtMsg();
        // A body without a text part leaves the previous text in place, which on a recycled row is
        // whatever the last bound message showed.
        if (txtMsg != null) {
            mMsgTv.setText(txtMsg.getTxt());
        }

        if (isShowDate){
            mDateTv.setVisibility(View.VISIBLE);
            if (msgHistoryBean.getMsgTime() != null) {
                mDateTv.setText(formatIMDate(msgHistoryBean.getMsgTime() * 1000));
            }
        }else {
            // INVISIBLE rather than GONE keeps the space the date takes, so the row layout does
            // not shift when the date is hidden.
            mDateTv.setVisibility(View.INVISIBLE);
        }

        mImageLoader.loadAvatarImage(mAvatarIv, mIsSender);
        //消息发送状态 0:发送完成   1:开始发送  -1:发送失败
        if (mIsSender) {
            // Any value other than the three listed above leaves both views as an earlier bind or
            // status update set them.
            switch (msgHistoryBean.getSendState()){
                case -1:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case 1:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
            }

            // The body is read from the bean at click time, and nothing happens unless a
            // status-click listener has been set.
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(msgHistoryBean.getMsgBody());
                    }
                }
            });
        }
        // Set for sender and receiver rows alike; it reports the body captured at bind time.
        mMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(msgBody);
                }
            }
        });

    }

    /**
     * Same visible result as send state -1, but needs no bean, for callers that only know that
     * sending failed.
     */
    @Override
    protected void sendFail() {
        mSendingPb.setVisibility(View.GONE);
        mResendIb.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSendState(IMMsgHistoryBean imMsgHistoryBean) {
        if (mIsSender) {
            switch (imMsgHistoryBean.getSendState()){
                case -1:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case 1:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
