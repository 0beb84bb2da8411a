package org.cocos2dx.javascript.impanel.messagelist;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The large image viewer's picture: a Fresco drawee showing a network or local image, with a
 * placeholder until it has arrived.
 */
public class FrescoZoomImageView extends SimpleDraweeView {

    public FrescoZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadView(String url, int placeholderResId) {
        getHierarchy().setPlaceholderImage(placeholderResId);
        setImageURI(url);
    }

    public void loadLocalImage(String uri, int placeholderResId) {
        loadView(uri, placeholderResId);
    }

    public void setOnDraweeClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
