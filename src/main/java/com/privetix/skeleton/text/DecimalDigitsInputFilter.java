/*
 * InputFilter that rebuilds the text an edit would leave and counts the characters after its first
 * dot. Returning "" drops the typed or pasted text; null keeps the edit as is.
 */
package com.privetix.skeleton.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave more than the given number of digits after the ".".
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digits;

    public DecimalDigitsInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the kept head, the new text and the kept tail, so pastes, replacements and
        // mid-text inserts are all judged on the final text.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // With digits 2, typing "4" after "1.23" gives "1.234": dot at 1, and 5 - 1 - 1 = 3 > 2,
        // so "" refuses it. A text without a dot always passes.
        return dot >= 0 && result.length() - dot - 1 > digits ? "" : null;
    }
}
