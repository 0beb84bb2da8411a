/*
 * Drives a RecyclerView chat between one student and one teacher. Each message in
 * mMsgHistoryBeanList is classed by sender and content type, inflated into a holder built by
 * reflection from HoldersConfig, and bound with state the adapter pushes into it.
 * visibleItemIndexList runs parallel to the message list and holds a 1 or 0 per message saying
 * whether its time is shown. addDataToStart and addDataToEnd change the messages, recompute those
 * flags and then scroll. setLayoutManager must be called before data is added, and the adapter
 * must be attached to a RecyclerView before setSendState is used.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hetaomath.cocos.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBean;
import org.cocos2dx.javascript.impanel.messagelist.bean.MsgBody;

public class MsgListAdapter extends RecyclerView.Adapter<ViewHolder> {


    /**
     * 对方发送文本类型
     */
    private final int TYPE_RECEIVE_TXT = 0;
    /**
     * 自己发送文本类型
     */
    private final int TYPE_SEND_TXT = 1;
    /**
     * 自己发送图片类型
     */
    private final int TYPE_SEND_IMAGE = 2;
    /**
     * 对方发送图片类型
     */
    private final int TYPE_RECEIVER_IMAGE = 3;
    /**
     * 自己发送语音类型
     */
    private final int TYPE_SEND_VOICE = 4;
    /**
     * 对方发送语音类型
     */
    private final int TYPE_RECEIVER_VOICE = 5;

    /**
     * 消息点击事件
     */
    private OnMsgClickListener mMsgClickListener;

    /**
     * 消息状态视图点击事件
     */
    private OnMsgStatusViewClickListener mMsgStatusViewClickListener;

    /**
     * 头配置
     */
    private HoldersConfig mHolders;
    /**
     * 用以加载图片
     */
    private ImageLoader mImageLoader;
    /**
     * RecyclerView的布局管理器
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * 发送者id
     */
    private String mSenderId;
    /**
     * When this is null, onBindViewHolder skips binding entirely.
     */
    private Context mContext;
    /**
     * These build the sender strings that getItemViewType matches: "ms:" plus the student id marks
     * the user's own messages, and "teacher:" plus the teacher id marks received ones.
     */
    private int mTeacherId;
    private int mStudentId;


    /**
     * addDataToStart may replace this list with a new one on API 24 and above, so read the field
     * again instead of keeping an older reference; holders get the current reference each time
     * they are bound.
     */
    public List<IMMsgHistoryBean> mMsgHistoryBeanList;
    /**
     * Set in onAttachedToRecyclerView and used by setSendState, so it stays null until the adapter
     * is attached.
     */
    private RecyclerView mRecyclerView;

    /**
     * Index i matches message i. The value is 1 when message i+1 comes more than 60*3 getMsgTime
     * units after message i, and the last message always gets 1.
     */
    private List<Integer> visibleItemIndexList = new ArrayList<>(); //用于时间显示的逻辑。1表示该消息要显示时间，0代表该消息不要显示时间

    public MsgListAdapter(String senderId, HoldersConfig holders,
                          ImageLoader imageLoader, Context context, int teacherId, int studentId) {
        mSenderId = senderId;
        mHolders = holders;
        mImageLoader = imageLoader;
        mMsgHistoryBeanList = new ArrayList<>();
        mContext = context;
        mTeacherId = teacherId;
        mStudentId = studentId;
    }

    /**
     * Copied into each holder when it is bound, so a change reaches only holders bound afterwards.
     */
    private boolean mScroll;

    public void setScrolling(boolean scroll) {
        mScroll = scroll;
    }

    public boolean getScrolling() {
        return mScroll;
    }

    /**
     * Every holder receives this same player instance in onBindViewHolder.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isSender is true for the three send types and false for the receive types. The layout
        // and holder class come from HoldersConfig as it stands when the holder is created, so a
        // later config change affects only holders created after it.
        switch (viewType) {
            case TYPE_SEND_TXT:
                return getHolder(parent, mHolders.mSendTxtLayout, mHolders.mSendTxtHolder, true);
            case TYPE_RECEIVE_TXT:
                return getHolder(parent, mHolders.mReceiveTxtLayout, mHolders.mReceiveTxtHolder, false);
            case TYPE_SEND_IMAGE:
                return getHolder(parent, mHolders.mSendPhotoLayout, mHolders.mSendPhotoHolder, true);
            case TYPE_RECEIVER_IMAGE:
                return getHolder(parent, mHolders.mReceivePhotoLayout, mHolders.mReceivePhotoHolder, false);
            case TYPE_SEND_VOICE:
                return getHolder(parent, mHolders.mSendVoiceLayout, mHolders.mSendVoiceHolder, true);
            case TYPE_RECEIVER_VOICE:
                return getHolder(parent, mHolders.mReceiveVoiceLayout, mHolders.mReceiveVoiceHolder, false);
        }
        // getItemViewType only returns 0 to 5, and each of those is handled above; any other type
        // gives null.
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins. A position past the list end, a sender
        // matching neither id, or a content type other than TXT, IMG or AUDIO all fall back to
        // TYPE_SEND_TXT. Example: with mStudentId 42, sender "ms:42" and type "IMG" give
        // TYPE_SEND_IMAGE (2).
        if (mMsgHistoryBeanList == null || mMsgHistoryBeanList.size() <= position)
            return TYPE_SEND_TXT;
        IMMsgHistoryBean historyBean = mMsgHistoryBeanList.get(position);
        if (historyBean.getSender().equals("ms:" + mStudentId) &&
                historyBean.getMsgBody().getContentType().equals("TXT"))
            return TYPE_SEND_TXT;
        if (historyBean.getSender().equals("teacher:" + mTeacherId) &&
                historyBean.getMsgBody().getContentType().equals("TXT"))
            return TYPE_RECEIVE_TXT;
        if (historyBean.getSender().equals("ms:" + mStudentId) &&
                historyBean.getMsgBody().getContentType().equals("IMG"))
            return TYPE_SEND_IMAGE;
        if (historyBean.getSender().equals("teacher:" + mTeacherId) &&
                historyBean.getMsgBody().getContentType().equals("IMG"))
            return TYPE_RECEIVER_IMAGE;
        if (historyBean.getSender().equals("ms:" + mStudentId) &&
                historyBean.getMsgBody().getContentType().equals("AUDIO"))
            return TYPE_SEND_VOICE;
        if (historyBean.getSender().equals("teacher:" + mTeacherId) &&
                historyBean.getMsgBody().getContentType().equals("AUDIO"))
            return TYPE_RECEIVER_VOICE;
        return TYPE_SEND_TXT;
    }


    private <HOLDER extends ViewHolder> ViewHolder getHolder(ViewGroup parent, int layoutRes, Class<HOLDER> holderClass, boolean isSender) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        try {
            // Any holder class set in HoldersConfig must declare a (View, boolean) constructor.
            // setAccessible lets reflection call it even when the class or constructor is not
            // public, as with the private nested defaults. Any failure is printed and null is
            // returned.
            Constructor<HOLDER> constructor = holderClass.getDeclaredConstructor(View.class, boolean.class);
            constructor.setAccessible(true);
            return constructor.newInstance(root, isSender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Shared state is written into the holder before onBind, so onBind can use the context,
        // density, loader, listeners, shared player and full list. The cast holds for holders made
        // from HoldersConfig, because every class type there extends BaseMessageViewHolder.
        if (mContext == null) return;
        if (mMsgHistoryBeanList == null || mMsgHistoryBeanList.size() <= position) return;
        IMMsgHistoryBean imMsgHistoryBean = mMsgHistoryBeanList.get(position);
        ((BaseMessageViewHolder) holder).mPosition = position;
        ((BaseMessageViewHolder) holder).mContext = mContext;
        ((BaseMessageViewHolder) holder).mDensity = mContext.getResources().getDisplayMetrics().density;
        ((BaseMessageViewHolder) holder).mImageLoader = mImageLoader;
        ((BaseMessageViewHolder) holder).mMsgClickListener = mMsgClickListener;
        ((BaseMessageViewHolder) holder).mMsgStatusViewClickListener = mMsgStatusViewClickListener;
        ((BaseMessageViewHolder) holder).mMediaPlayer = mMediaPlayer;
        ((BaseMessageViewHolder) holder).mScroll = mScroll;
        ((BaseMessageViewHolder) holder).mData = mMsgHistoryBeanList;
        // If the flag list is shorter than the message list, the holder gets its fields but onBind
        // is skipped, so its views keep their previous content.
        if (visibleItemIndexList == null || visibleItemIndexList.size() <= position) return;
        holder.onBind(imMsgHistoryBean, visibleItemIndexList.get(position) == 1);//1表示需要显示消息时间

    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        if (mMsgHistoryBeanList != null && mMsgHistoryBeanList.size() > 0) {
            return mMsgHistoryBeanList.size();
        } else {
            return 0;
        }
    }


    /**
     * 添加消息
     *
     * @param msgs 消息实体
     */
    public void addDataToStart(List<IMMsgHistoryBean> msgs, boolean needScrollTop) {
        // Without a layout manager from setLayoutManager, the batch is dropped silently.
        if (mMsgHistoryBeanList != null && mLayoutManager != null) {
            mMsgHistoryBeanList.addAll(0, msgs);

            // On API 24 and above, the merged list is rebuilt through a TreeSet ordered by msgId.
            // It ends up sorted by msgId's natural order, and when two messages share an id, the
            // one earlier in the list (from the new batch) is kept. Example: existing ids [5, 6]
            // plus batch [4, 5] merge to [4, 5, 5, 6] and become [4, 5, 6]. Below API 24,
            // insertion order and duplicates stay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mMsgHistoryBeanList = mMsgHistoryBeanList.stream().collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<IMMsgHistoryBean>(Comparator.comparing(IMMsgHistoryBean::getMsgId))), ArrayList::new));
            }
            // When the length now differs from the flag list, calVisibleDateIndex rebuilds every
            // flag from scratch.
            calVisibleDateIndex(false);//有新的在头部的数据都需要重新计算可见的下标

            System.out.println("needScrollTop = " + needScrollTop);

            // true scrolls to the oldest message at position 0; false scrolls to the newest.
            if (needScrollTop) {
                mLayoutManager.scrollToPosition(0);
            } else {
                mLayoutManager.scrollToPosition(getItemCount() - 1);
            }
        }
    }

    /**
     * 添加消息
     *
     * @param msg 消息实体
     */
    public void addDataToEnd(IMMsgHistoryBean msg) {
        // As with addDataToStart, nothing happens until a layout manager is set.
        if (mMsgHistoryBeanList != null && mLayoutManager != null) {
            mMsgHistoryBeanList.add(msg);
            calVisibleDateIndex(true);
            // A send state of 0 is pushed straight into the on-screen holder of the last row.
            if (msg.getSendState() == 0) {
                setSendState(msg);
            }

            mLayoutManager.scrollToPosition(mMsgHistoryBeanList.size() - 1);
        }
    }

    public void setSendState(IMMsgHistoryBean msg) {
        // Looks up the holder of the last row, where addDataToEnd puts a new message. The lookup
        // returns null when that row is not laid out, and then nothing changes. mRecyclerView must
        // already be set by onAttachedToRecyclerView.
        BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mMsgHistoryBeanList.size() - 1);
        if (baseMessageViewHolder != null)
            baseMessageViewHolder.setSendState(msg);
    }

    public void setSending() {
        // Rebinds only the last row, so its holder redraws from the message's current state.
        notifyItemChanged(mMsgHistoryBeanList.size() - 1);
    }

    public void clear() {
        // Both lists are emptied together so they keep the same length.
        if (mMsgHistoryBeanList != null)
            mMsgHistoryBeanList.clear();
        if (visibleItemIndexList != null)
            visibleItemIndexList.clear();
        notifyDataSetChanged();
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        mMsgClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * 消息点击事件
     *
     */
    public interface OnMsgClickListener {
        /**
         * 消息点击
         *
         * @param message 点击的消息item
         */
        void onMessageClick(MsgBody message);
    }

    public interface OnMsgStatusViewClickListener {
        /**
         * 消息状态视图点击
         *
         * @param message 点击的消息item
         */
        void onStatusViewClick(MsgBody message);
    }

    /**
     * Holder classes and layouts for each message kind, read by onCreateViewHolder. The
     * two-argument setters replace class and layout together, while the layout-only setters keep
     * the current class. setSenderLayout and setReceiverLayout change only the text layouts.
     */
    public static class HoldersConfig {
        private Class<? extends BaseMessageViewHolder> mSendTxtHolder = DefaultTxtViewHolder.class;
        private Class<? extends BaseMessageViewHolder> mReceiveTxtHolder = DefaultTxtViewHolder.class;
        private Class<? extends BaseMessageViewHolder> mSendVoiceHolder = DefaultVoiceViewHolder.class;
        private Class<? extends BaseMessageViewHolder> mReceiveVoiceHolder = DefaultVoiceViewHolder.class;
        private Class<? extends BaseMessageViewHolder> mSendPhotoHolder = DefaultPhotoViewHolder.class;
        private Class<? extends BaseMessageViewHolder> mReceivePhotoHolder = DefaultPhotoViewHolder.class;

        private int mSendTxtLayout = R.layout.item_send_text;
        private int mReceiveTxtLayout = R.layout.item_receive_txt;
        private int mSendVoiceLayout = R.layout.item_send_voice;
        private int mReceiveVoiceLayout = R.layout.item_receive_voice;

        private int mSendPhotoLayout = R.layout.item_send_photo;
        private int mReceivePhotoLayout = R.layout.item_receive_photo;

        /**
         * 发送的是文本类型
         */
        public void setSenderTxtMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mSendTxtHolder = holder;
            mSendTxtLayout = layout;
        }

        /**
         * 接收的是文本类型
         */
        public void setReceiverTxtMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mReceiveTxtHolder = holder;
            mReceiveTxtLayout = layout;
        }

        public void setSenderLayout(int layout) {
            mSendTxtLayout = layout;
        }

        public void setReceiverLayout(int layout) {
            mReceiveTxtLayout = layout;
        }


        public void setSenderVoiceMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mSendVoiceHolder = holder;
            mSendVoiceLayout = layout;
        }


        public void setSendVoiceLayout(int layout) {
            mSendVoiceLayout = layout;
        }


        public void setReceiverVoiceMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mReceiveVoiceHolder = holder;
            mReceiveVoiceLayout = layout;
        }

        public void setReceiveVoiceLayout(int layout) {
            mReceiveVoiceLayout = layout;
        }

        public void setSendPhotoMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mSendPhotoHolder = holder;
            mSendPhotoLayout = layout;
        }

        public void setSendPhotoLayout(int layout) {
            mSendPhotoLayout = layout;
        }

        /**
         * 接收的是图片类型
         */
        public void setReceivePhotoMsg(Class<? extends BaseMessageViewHolder> holder, int layout) {
            mReceivePhotoHolder = holder;
            mReceivePhotoLayout = layout;
        }

        /**
         * 接收的是图片类型
         */
        public void setReceivePhotoLayout(int layout) {
            mReceivePhotoLayout = layout;
        }

    }

    /**
     * 默认的消息类型
     */
    private static class DefaultTxtViewHolder extends TxtViewHolder {

        public DefaultTxtViewHolder(View itemView, boolean isSender) {
            super(itemView, isSender);
        }
    }

    /**
     * 默认图片类型
     */
    private static class DefaultPhotoViewHolder extends PhotoViewHolder {

        public DefaultPhotoViewHolder(View itemView, boolean isSender) {
            super(itemView, isSender);
        }
    }

    /**
     * 默认语音类型
     */
    private static class DefaultVoiceViewHolder extends VoiceViewHolder {

        public DefaultVoiceViewHolder(View itemView, boolean isSender) {
            super(itemView, isSender);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Kept for the holder lookup in setSendState.
        mRecyclerView = recyclerView;
    }

    private void calVisibleDateIndex(boolean isAppend) { //计算每条消息是否需要显示时间
        if (mMsgHistoryBeanList == null || mMsgHistoryBeanList.size() == 0) return;
        // Full rebuild: the last message gets 1, then, walking back from the second-to-last,
        // message i gets 1 when message i+1 is more than 180 later. Flags are added newest-first
        // and reversed at the end. Example with times [0, 100, 400]: the last gets 1, i=1 (gap
        // 300) gets 1, i=0 (gap 100) gets 0, and reversing gives [0, 1, 1].
        if (mMsgHistoryBeanList.size() != visibleItemIndexList.size()) {//代表是新的list
            visibleItemIndexList.clear();
            visibleItemIndexList.add(1);
            for (int i = mMsgHistoryBeanList.size() - 2; i >= 0; i--) { //从list尾端开始算
                if (mMsgHistoryBeanList.get(i + 1).getMsgTime() - mMsgHistoryBeanList.get(i).getMsgTime() > 60 * 3) //如果和下个消息时间超过3分钟
                    visibleItemIndexList.add(1);   // 显示时间
                else visibleItemIndexList.add(0);
            }
            Collections.reverse(visibleItemIndexList);
        } else {//代表之前已经有数据了，要么是头部加载更多
                // Reached only when both lists already have the same length. For an append, index
                // becomes the position of the latest message flagged 1, and the newest message is
                // flagged 1 when it is more than 180 after that message.
                if (isAppend) {//在尾部添加数据 一条条加
                    if (visibleItemIndexList.isEmpty()) {
                        visibleItemIndexList.add(1);
                        return;
                    }
                    int index = visibleItemIndexList.get(visibleItemIndexList.size() - 1);
                    for (int i = visibleItemIndexList.size() - 1; i >= 0; i--) {
                        if (visibleItemIndexList.get(i) == 1) {
                            index = i;
                            break;
                        }
                    }
                    if (mMsgHistoryBeanList.get(mMsgHistoryBeanList.size() - 1).getMsgTime() - mMsgHistoryBeanList.get(index).getMsgTime() > 60 * 3) { //如果和下个消息时间超过3分钟
                        visibleItemIndexList.add(1);  // 显示时间
                    } else visibleItemIndexList.add(0);
                } else {//逆序往前从头部加载数据，批量加
                    // An empty flag list gets the same newest-first fill and reversal as the full
                    // rebuild.
                    if (visibleItemIndexList.isEmpty()) {//此时代表是第一次加载进来的时候比较空，批量获取历史消息
                        visibleItemIndexList.add(1);
                        for (int i = mMsgHistoryBeanList.size() - 2; i >= 0; i--) { //从list尾端开始算
                            if (mMsgHistoryBeanList.get(i + 1).getMsgTime() - mMsgHistoryBeanList.get(i).getMsgTime() > 60 * 3) //如果和下个消息时间超过3分钟
                                visibleItemIndexList.add(1);   // 显示时间
                            else visibleItemIndexList.add(0);
                        }
                        Collections.reverse(visibleItemIndexList);
                    } else {
                        // Otherwise the flags are reversed so new ones can be added at the end.
                        // New flags are computed with the same 180 gap rule for positions from the
                        // list size minus the flag count minus one, down to 0. The flags are then
                        // reversed back, so the old flags follow the new ones.
                        Collections.reverse(visibleItemIndexList);
                        for (int i = mMsgHistoryBeanList.size() - visibleItemIndexList.size() - 1; i >= 0; i--) { //从list尾端开始算
                            if (mMsgHistoryBeanList.get(i + 1).getMsgTime() - mMsgHistoryBeanList.get(i).getMsgTime() > 60 * 3) //如果和下个消息时间超过3分钟
                                visibleItemIndexList.add(1);   // 显示时间
                            else visibleItemIndexList.add(0);
                        }
                        Collections.reverse(visibleItemIndexList);
                    }
                }
        }
    }

}
