/*
 * Scans only the inserted range. It returns null, keeping the input as typed, when nothing
 * matched; otherwise it returns the remaining characters as plain text.
 */
package com.privetix.skeleton.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (surrogate pairs and the symbol blocks) from typed text.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Both halves of any surrogate pair are dropped, so every character beyond the Basic
            // Multilingual Plane goes, emoji or not.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        return changed ? kept.toString() : null;
    }
}
