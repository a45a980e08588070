/*
 * Input filter for text fields that drops each inserted chunk made only of whitespace.
 */
package com.privetix.skeleton.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class EmptyInputFilter implements InputFilter {

    // Rejects input that is empty or whitespace only
    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted chunk is checked: typing a single space is dropped even between words,
        // while pasting "a b" is kept; returning "" discards the chunk and null keeps it.
        if (TextUtils.isEmpty(source.toString().trim())) {
            return "";
        }
        return null;
    }
}
