/*
 * Modal loading dialog for image uploads. onCreate sets the layout, blocks dismissal by outside
 * touches, centers the window, starts the ring animation and applies the eye-protection setup.
 * showDialog shows it only while its activity is alive, starts the ring again when the dialog was
 * shown before, and catches BadTokenException. stopDialog stops the animation and dismisses the
 * dialog if it is showing.
 */
package org.cocos2dx.javascript.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hetaomath.cocos.R;

import java.util.Objects;

/**
 * 上传图片加载框
 */
public class UploadLoadingDialog extends Dialog {

    public CircularRingLoadingView mCircularView;
    private Context mContext;
    private FrameLayout mEyeView;

    public UploadLoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {  // 设置自定义的布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_loadingview);
        setCanceledOnTouchOutside(false);
        Objects.requireNonNull(getWindow()).getAttributes().gravity = Gravity.CENTER;

        // Set only in onCreate, which runs on the first show. A stopDialog call before then skips
        // the animation step.
        mCircularView = findViewById(R.id.camera_circular_view);
        if (mCircularView != null) {
            mCircularView.setVisibility(View.VISIBLE);
            mCircularView.startAnim();
        }

        EyeProtectedUtil.init(getWindow(), getContext().getApplicationContext());
    }

    public void showDialog() {
        if (AppUtil.activityIsAlive(mContext)) {
            // onCreate runs only on the first show, so a dialog stopped before gets its ring back
            // here.
            if (mCircularView != null) {
                mCircularView.setVisibility(View.VISIBLE);
                mCircularView.startAnim();
            }
            try {
                show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopDialog() {
        if (mCircularView != null) {
            mCircularView.setVisibility(View.GONE);
            mCircularView.stopAnim();
        }

        // Dismisses only if the activity is alive and the dialog is showing, so repeated
        // stopDialog calls are harmless.
        if (AppUtil.activityIsAlive(mContext) && isShowing()) {
            dismiss();
        }
    }

}
