package com.midara.classroom.util;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * Writes the phone number typed so far as "### #### ####" and keeps the cursor at its end.
     */
    public static void formatPhoneNumber(CharSequence s, int count, EditText editText) {
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            editText.setText(formatted);
            editText.setSelection(editText.getText().length());
        }
    }
}
