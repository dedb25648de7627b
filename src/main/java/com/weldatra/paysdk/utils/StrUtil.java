/*
 * Wraps text for display with spans.
 */
package com.weldatra.paysdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

public class StrUtil {
    /**
     * The text underlined.
     */
    public static CharSequence addLine(String text) {
        SpannableString underlined = new SpannableString(text);
        // The span covers the whole text. EXCLUSIVE_EXCLUSIVE means text later inserted at either
        // end is not underlined.
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return underlined;
    }
}
