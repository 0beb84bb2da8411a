/*
 * Stand-in for the share SDK (cn.sharesdk, not served here): one share target. share() ends on the
 * main thread as the sharing would: complete when the params hold what their share type needs
 * (an image; a title and url for a web page), else an error. Nothing leaves the device.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (params.isComplete()) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalArgumentException("nothing to share for type " + params.shareType));
                }
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        boolean isComplete() {
            switch (shareType) {
                case SHARE_IMAGE:
                    return imageData != null;
                case SHARE_WEBPAGE:
                    return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
                default:
                    return false;
            }
        }
    }
}
