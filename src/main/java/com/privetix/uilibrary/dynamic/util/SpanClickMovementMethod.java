/*
 * Handles touches on a TextView's spannable text so that a ClickableSpan is selected on press and
 * fires on release. The selection is cleared when the finger moves off the span or the gesture is
 * cancelled. pressedSpan carries the span from ACTION_DOWN through MOVE to UP or CANCEL. Events
 * that do not concern a pressed span fall through to LinkMovementMethod. getInstance returns one
 * lazily created shared instance, so pressedSpan is shared by every TextView that uses it.
 */
package com.privetix.uilibrary.dynamic.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 按下时选中ClickableSpan，抬起时触发点击，移出或取消时清除选中
 */

public class SpanClickMovementMethod extends LinkMovementMethod {
    private ClickableSpan pressedSpan;
    
    private static SpanClickMovementMethod instance;
    
    private ClickableSpan findClickedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // The touch point is converted to layout coordinates by removing the padding and adding
        // the current scroll.
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        
        x += widget.getScrollX();
        y += widget.getScrollY();
        
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        
        // Querying a zero-width range returns the spans that cover that offset; when spans
        // overlap, the first one is used.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        
        return links.length > 0 ? links[0] : null;
    }
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd
                        (pressedSpan));
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan touchedSpan = findClickedSpan(widget, buffer, event);
            // Moving within the same span keeps it pressed. Moving onto other text or onto a
            // different span clears the press and consumes the event.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                // onClick runs before the press is cleared, so the selection is still visible
                // during the callback.
                pressedSpan.onClick(widget);
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        }
        // Events with no pressed span, and moves that stay on the pressed span, are passed on to
        // LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
    
    
    public static SpanClickMovementMethod getInstance() {
        // The instance is created on the first call and reused by every later call.
        if (instance == null)
            instance = new SpanClickMovementMethod();
        return instance;
    }
    
}
