/*
 * InputFilter that rebuilds the text an edit would leave and parses it as a double. The int bounds
 * are kept as doubles, so fractional input compares directly. Returning null keeps the edit, and
 * "" drops the new characters.
 */
package com.privetix.skeleton.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave a number outside min..max in the field; an empty field or a
 * trailing "." is let through.
 */
public class MinMaxInputFilter implements InputFilter {
    private final double min;
    private final double max;

    public MinMaxInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole resulting text is tested, not the typed characters. With 0..100, "10" plus "0"
        // gives "100" and passes; another "0" gives "1000" and is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Lets the user clear the field, since an empty text would make parseDouble throw.
        if (result.isEmpty()) {
            return null;
        }
        try {
            // parseDouble reads "5." as 5.0, which is why a trailing dot passes. A lone "." or "-"
            // throws and is refused below.
            double value = Double.parseDouble(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
