/*
 * Text view whose reported focus can be forced off with setNeedFocus; everything else is the
 * standard AppCompatTextView.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    /**
     * 需要焦点
     *
     * @param needFocus 默认为false
     */
    public void setNeedFocus(boolean needFocus) {
        // Takes effect on the next isFocused call; the flag starts false.
        this.needFocus = needFocus;
    }

    /**
     * 需要焦点
     */
    private boolean needFocus;

    public MarqueeTextView(Context context) {
        super(context);
    }

    /**
     * @param context      上下文
     * @param attributeSet 属性集
     */
    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isFocused() {
        // The sense is inverted: when needFocus is true the view always reports itself as
        // unfocused; otherwise it reports its real focus state.
        if (needFocus) {
            return false;
        }
        return super.isFocused();
    }

    /**
     * @param context      上下文
     * @param attributeSet 属性集
     * @param defStyleAttr 默认属性类别
     */
    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
