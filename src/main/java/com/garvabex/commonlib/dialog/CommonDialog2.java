package com.garvabex.commonlib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A popup built step by step: its content layout, animation, size and dimming are set, apply()
 * builds it and lets the listener fill the content, then it is shown over an anchor.
 */
public class CommonDialog2 {

    public interface OnDialogViewListener {
        void convertView(View view, CommonDialog2 dialog);
    }

    private View contentView;
    private int animationStyle = -1;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnDialogViewListener onViewListener;
    private PopupWindow popupWindow;
    private ViewGroupOverlay dimOverlay;
    private ColorDrawable dim;

    public static CommonDialog2 create() {
        return new CommonDialog2();
    }

    public CommonDialog2 setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public CommonDialog2 setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /**
     * Whether the popup takes focus and a tap outside closes it.
     */
    public CommonDialog2 setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public CommonDialog2 setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    public CommonDialog2 setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * How dark the screen behind gets, from 0 to 1.
     */
    public CommonDialog2 setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public CommonDialog2 setOnViewListener(OnDialogViewListener listener) {
        onViewListener = listener;
        return this;
    }

    public CommonDialog2 apply() {
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setOnDismissListener(() -> {
            if (dimOverlay != null) {
                dimOverlay.remove(dim);
            }
        });
        if (onViewListener != null) {
            onViewListener.convertView(contentView, this);
        }
        return this;
    }

    /**
     * Shows the popup centred over the anchor's window (gravities 0), moved by x and y pixels.
     */
    public CommonDialog2 showAtAnchorView(View anchor, int vGravity, int hGravity, int x, int y) {
        if (backgroundDimEnable) {
            ViewGroup root = (ViewGroup) anchor.getRootView();
            dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            dimOverlay = root.getOverlay();
            dimOverlay.add(dim);
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, x, y);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
