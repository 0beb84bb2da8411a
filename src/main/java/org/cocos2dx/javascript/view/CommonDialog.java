/*
 * A two-button confirm dialog whose message and button labels are stored by chained setters and
 * applied to the views only in onCreate. Because onCreate runs at the first show, the setters must
 * be called before show() to take effect. Each button first dismisses the dialog, then calls the
 * optional OnClickBottomListener, then reports the click for analytics. The window gets a
 * transparent background, full width and horizontal centring, and the eye-protection overlay is
 * added on top.
 */
package org.cocos2dx.javascript.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hetaomath.cocos.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonDialog extends Dialog {

    private String mMessage;

    private TextView mCancelBtn;

    private TextView mPositiveBtn;

    private String mCancel;

    private String mPositive;

    /**
     * Subclasses may return another layout, but it must contain cd_positive_btn and cd_cancel_btn,
     * because initEvent sets listeners on both without null checks.
     */
    protected int getLayoutId() {
        return R.layout.layout_common_dialog;
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Copies the stored strings into the views once; setter calls made after the dialog is created
     * do not update them.
     */
    protected void initView() {
        mPositiveBtn = findViewById(R.id.cd_positive_btn);
        mCancelBtn = findViewById(R.id.cd_cancel_btn);
        TextView messageView = findViewById(R.id.cd_message);
        if (messageView != null) {
            messageView.setText(mMessage);
        }

        if (mCancelBtn != null) {
            mCancelBtn.setText(mCancel);
        }

        // A null positive label keeps whatever text the layout defines.
        if (mPositive != null) {
            mPositiveBtn.setText(mPositive);
        }
    }

    /**
     * Needs initView to have run first, since it uses the button fields that initView fills.
     */
    private void initEvent() {
        mPositiveBtn.setOnClickListener(v -> {
            // Dismissal happens before the callback, so a listener that shows another dialog does
            // not stack it under this one.
            dismiss();
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.onPositiveClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mCancelBtn.setOnClickListener(v -> {
            dismiss();
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.onCancelClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, which leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the dialog do not close it; only the two buttons dismiss it.
        setCanceledOnTouchOutside(false);

        initView();

        initEvent();

        // Width and gravity are applied after setContentView, so the content fills the screen
        // width with the height wrapped to fit.
        if (window != null) {
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            if (windowLayoutParams != null) {
                windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            window.setAttributes(windowLayoutParams);
        }
        // Runs last so the overlay is added after the content and is drawn above it.
        EyeProtectedUtil.init(getWindow(), getContext().getApplicationContext());
    }

    public CommonDialog setCancel(String cancel) {
        mCancel = cancel;
        return this;
    }

    public CommonDialog setCancel(int cancel) {
        mCancel = getContext().getString(cancel);
        return this;
    }

    public CommonDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CommonDialog setMessage(int message) {
        mMessage = getContext().getString(message);
        return this;
    }


    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    private OnClickBottomListener mOnClickBottomListener;

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        mOnClickBottomListener = onClickBottomListener;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        mPositive = positive;
        return this;
    }

    public CommonDialog setPositive(int positive) {
        mPositive = getContext().getString(positive);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnClickBottomListener {
        /**
         * 确定回调
         */
        void onPositiveClick();

        /**
         * 取消
         */
        void onCancelClick();

    }

}
