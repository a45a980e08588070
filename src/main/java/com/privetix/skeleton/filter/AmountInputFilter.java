/*
 * Builds the text the field would hold after the edit and accepts the edit (null) only if that
 * text matches; otherwise the edit is dropped (""). For example, typing 4 after "12.3" is kept,
 * but typing 5 after "12.34" is rejected.
 */
package com.privetix.skeleton.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount of money through: digits with at most one '.', and at most two digits after it.
 */
public class AmountInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches("\\d*(\\.\\d{0,2})?")) {
            return null;
        }
        return "";
    }
}
