/*
 * A ReplacementSpan that measures and draws the spanned text trimmed of surrounding whitespace, so
 * spaces in the source add no width, and then pads it on both sides.
 */
package com.privetix.uilibrary.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned separator text in its own colour, with the given padding on both sides.
 */
public class SeparatorSpan extends ReplacementSpan {
    private final int padding;
    private final int color;

    public SeparatorSpan(int padding, int color) {
        this.padding = padding;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the trimmed text width plus padding on both sides. For example, text 20 px
        // wide with padding 8 takes 36 px. fm is left untouched, so line height follows the paint.
        return (int) paint.measureText(text.subSequence(start, end).toString().trim()) + padding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The shared paint's colour is restored afterwards, so later text in the line keeps its
        // own colour.
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text.subSequence(start, end).toString().trim(), x + padding, y, paint);
        paint.setColor(oldColor);
    }
}
