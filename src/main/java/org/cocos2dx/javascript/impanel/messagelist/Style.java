/*
 * Base for style objects built from a Context and an XML AttributeSet, with helpers that resolve
 * colours, pixel dimensions and drawables from resources.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

public abstract class Style {

    protected AttributeSet attrs;
    protected Context mContext;
    protected Resources resources;

    protected Style(Context context, AttributeSet attrs) {
        this.mContext = context;
        this.attrs = attrs;
        resources = context.getResources();
    }

    protected final int getColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }

    /**
     * Returns the dimension in whole pixels for the current display density.
     */
    protected final int getDimension(int dimenRes) {
        return resources.getDimensionPixelSize(dimenRes);
    }

    protected final Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(mContext, drawableRes);
    }

    /**
     * Calls Resources.getDrawable without a theme, unlike getDrawable, which resolves through the
     * context via ContextCompat.
     */
    protected final Drawable getVectorDrawable(int drawableRes) {
        return resources.getDrawable(drawableRes);
    }
}
