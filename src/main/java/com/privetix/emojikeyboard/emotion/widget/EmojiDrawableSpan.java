/*
 * An ImageSpan that draws its drawable so its middle sits on the middle of the text line, not on
 * the baseline. The context is not used; the drawable's bounds give its size.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji image in text, centred on the line.
 */
public class EmojiDrawableSpan extends ImageSpan {

    public EmojiDrawableSpan(Context context, Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; ascent is negative, so (ascent + descent) / 2 is the text centre.
        // Ascent -28, descent 8 and a 40 pixel drawable give y - 10 - 20 = y - 30.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from reaching what the canvas draws next.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
