/*
 * Stand-in for the bottom tab bar library's unread mark (not served): a count, "99+" above 99, or an empty dot.
 */
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RoundMessageView extends TextView {

    public RoundMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mark gets a plain red rectangle as its background in this stub, where the library's
        // RoundMessageView draws a round badge.
        setBackgroundColor(Color.RED);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (8 * getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    public void setMessageNumber(int number) {
        setText(number > 99 ? "99+" : number > 0 ? String.valueOf(number) : "");
        setVisibility(number > 0 ? VISIBLE : GONE);
    }

    public void setHasMessage(boolean hasMessage) {
        if (!hasMessage || getText().length() == 0) {
            setVisibility(hasMessage ? VISIBLE : GONE);
        }
    }
}
