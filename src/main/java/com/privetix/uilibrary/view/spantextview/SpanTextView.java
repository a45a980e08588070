/*
 * TextView that hands touches on a ClickableSpan to its movement method. For down and up events it
 * maps the touch point to a character offset in the text layout. Only when a ClickableSpan covers
 * that offset and a movement method is set does the event go to that method; every other touch
 * takes the normal TextView path.
 */
package com.privetix.uilibrary.view.spantextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //	有默认event 必须设置链接 textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = getText();
        if (text instanceof Spannable) {
            final Spannable mSpannable = (Spannable) text;
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Only down and up are checked; moves, cancels and other actions go straight to the
            // default handling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns view coordinates into layout coordinates by removing padding and adding
                // scroll, e.g. a touch at x 50 with 16 px left padding and no scroll lands on
                // layout x 34.
                x -= getTotalPaddingLeft();
                try {
                    y -= getTotalPaddingTop();
                } catch (Exception e) {
                    return super.onTouchEvent(event);
                }
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                // The layout is null before the first layout pass, so no offset can be found yet.
                if (layout == null) {
                    return super.onTouchEvent(event);
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-length query at off returns the spans that cover that offset.
                ClickableSpan[] mClickableSpans = mSpannable.getSpans(off, off, ClickableSpan.class);
                // The movement method's result is returned directly, so default TextView handling
                // is skipped for span hits.
                if (mClickableSpans.length != 0 && getMovementMethod() != null) {
                    return getMovementMethod().onTouchEvent(SpanTextView.this, mSpannable, event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
