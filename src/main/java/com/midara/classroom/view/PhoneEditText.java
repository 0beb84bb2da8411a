/*
 * A phone field that shows a clear icon at its end and empties the text when the icon is tapped.
 * The icon shows only when the field has focus and holds text, and the touch handler acts only
 * while the icon is present.
 */
package com.midara.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.midara.classroom.R;

/**
 * Phone number field with a clear button at its end while it has text and focus.
 */
public class PhoneEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A resource id of 0 removes the end drawable, so the icon disappears on focus loss or
        // when the field is empty.
        int clear = hasFocus && length() > 0 ? R.drawable.ic_phone_clear : 0;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, clear, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one. A lift counts as a tap on it when it
        // falls in the right padding area; for example, with width 600 and right padding 60, any x
        // of 540 or more clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // The event is consumed, so the base class does not also move the cursor or open the
            // keyboard for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
