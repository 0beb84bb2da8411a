package com.midara.classroom.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link to one of the terms in a consent text; callers override onClick to open it.
 */
public class ClickableTermsSpan extends ClickableSpan {

    private static final int LINK_COLOR = 0xFF2E7DF6;

    public ClickableTermsSpan(String tagName) {
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(false);
    }
}
