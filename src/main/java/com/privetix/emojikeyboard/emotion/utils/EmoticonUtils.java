/*
 * Static helpers shared by the keyboard widgets: emoticon size from a text view's font, showing
 * and hiding the soft keyboard through InputMethodManager, and dp to pixel conversion.
 */
package com.privetix.emojikeyboard.emotion.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class EmoticonUtils {

    /**
     * The emoticon size for a text view: the height of its font's line.
     */
    public static int getEmoticonSize(TextView view) {
        Paint.FontMetricsInt fm = view.getPaint().getFontMetricsInt();
        // top is negative and bottom positive, so with top -30 and bottom 8 the size is 38 pixels,
        // the full line including its extra space.
        return fm.bottom - fm.top;
    }

    /**
     * Makes the edit text focused and opens the soft keyboard on it.
     */
    public static void setupEditText(EditText editText) {
        // Only opens the soft keyboard; the focus steps are in openSoftKeyboard.
        openSoftKeyboard(editText);
    }

    public static void openSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // The view must be focusable and focused before showSoftInput, which acts on the focused
        // view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view in the window works, since only its window token is used.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 5 dp at density 2.75
        // is 13.75, plus 0.5 gives 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
