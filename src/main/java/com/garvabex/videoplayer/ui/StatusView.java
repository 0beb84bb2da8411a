/*
 * Black status layer that a caller puts into a parent to show either a playback error with a retry
 * button or a mobile-network warning with a continue button. Each show method first detaches the
 * view from wherever it is, fills in the message and the button action, then adds it at the given
 * index. The button actions remove the view again and call the PlayerController given through
 * setController, so that controller must be set before a button is tapped. The back button
 * finishes the host activity.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.videoplayer.R;
import com.garvabex.videoplayer.controller.PlayerController;
import com.garvabex.videoplayer.util.ActivityUtils;
import com.garvabex.videoplayer.player.PlaybackPolicy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 播放时，根据状态显示
 */
public class StatusView extends LinearLayout {

    private TextView messageText;
    private TextView actionButton;
    protected SimpleDraweeView backButton;

    /**
     * The click handlers use it without a null check, so setController must come first.
     */
    private PlayerController controller;

    private float downX;
    private float downY;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.htplayer_layout_status_view, this);

        //提示
        messageText = view.findViewById(R.id.message);
        //操作按钮
        actionButton = view.findViewById(R.id.status_btn);
        //返回键
        backButton = view.findViewById(R.id.back);

        setBackgroundResource(android.R.color.black);
        // Being clickable makes the layer consume taps, so they do not reach the views below it.
        setClickable(true);

        // Finishes the activity found from the context, then records the click for analytics.
        backButton.setOnClickListener(view1 -> {
            // 返回键
            ActivityUtils.getActivity(getContext()).finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

    }

    private void setActionButton(String text, OnClickListener onClickListener) {
        if (actionButton != null) {
            actionButton.setText(text);
            actionButton.setOnClickListener(onClickListener);
        }
    }

    private void setMessage(String text) {
        if (messageText != null) {
            messageText.setText(text);
        }
    }

    public void setController(PlayerController controller) {
        this.controller = controller;
    }


    /**
     * Does nothing when the view has no ViewGroup parent, so the show methods can call it every
     * time.
     */
    public void removeFromParent() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // On touch down the parent is told not to intercept, so this layer keeps the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float disX = Math.abs(ev.getX() - downX);
                float disY = Math.abs(ev.getY() - downY);

                // Once the finger moves past the system touch slop on either axis, the parent may
                // intercept again, e.g. to scroll.
                if (disX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || disY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            // MOVE falls through to here and just breaks; every event still goes on to the
            // superclass.
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showError(ViewGroup parent) {
        // An index of -1 appends the view as the parent's last child.
        showErrorAt(parent, -1);
    }

    /**
     * 显示错误信息
     *
     * @param parent 父布局
     * @param index  插入位置
     */
    public void showErrorAt(ViewGroup parent, int index) {
        // Detaching first keeps addView from failing when the view is still attached, so repeated
        // calls move the view instead of failing.
        removeFromParent();

        setMessage(getResources().getString(R.string.htplayer_error_message));
        setActionButton(getResources().getString(R.string.htplayer_retry), view -> {
            // 重试
            removeFromParent();
            // Retry only removes the layer and sets the controller to not playing; it does not
            // start playback here.
            controller.setPlaying(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        parent.addView(this, index);
    }

    /**
     * 显示wifi提示
     *
     * @param parent 父布局
     */
    public void showWifiTip(ViewGroup parent) {
        showWifiTipAt(parent, -1);
    }

    /**
     * 播放时非wifi条件下的提示
     *
     * @param parent 父布局
     * @param index  插入位置
     */
    public void showWifiTipAt(ViewGroup parent, int index) {
        removeFromParent();

        setMessage(getResources().getString(R.string.htplayer_wifi_tip));
        setActionButton(getResources().getString(R.string.htplayer_continue_play), view -> {
            // 继续
            removeFromParent();
            // The allowance is stored in the shared PlaybackPolicy before start is called.
            PlaybackPolicy.getInstance().setAllowMobileData(true);
            controller.start();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        parent.addView(this, index);
    }

}
