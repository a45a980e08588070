/*
 * Image span that reserves line height for its drawable and draws the drawable vertically centred
 * in that line; getSize sets the line metrics and draw positions the image within them.
 */
package com.privetix.uilibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Ascent and descent together span exactly the drawable height, shifted up by a
            // quarter of the font height: a 40px drawable with a 32px font gives ascent -28 and
            // descent 12.
            int centerY = fontHeight / 4;
            int top = drHeight / 2 - centerY;

            fm.ascent = -drHeight / 2 - centerY;
            fm.descent = top;

            fm.top = -drHeight / 2 - centerY;
            fm.bottom = top;
        }
        return rect.right;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the drawable's bounds height between the line's top and bottom.
        int transY = top + (bottom - top - b.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
