/*
 * An ImageSpan that draws its drawable centred vertically on the text baseline region. getSize
 * rewrites the line's font metrics around the drawable's height so the line is tall enough, and
 * reports the drawable's right edge plus 3dp as the advance. The dp conversions read density from
 * SkeletonLocator.getContext().
 */
package com.privetix.keyboard.emoji.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.privetix.skeleton.SkeletonLocator;

public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        // Center the drawable vertically on the text line
        int middle = (y + y + fmi.descent + fmi.ascent) / 2;
        // This treats bounds.bottom as the height, which holds when bounds start at 0, as the
        // parsers set them. Example: y=100, ascent=-30, descent=8 gives middle=89, and a bottom of
        // 40 gives transY=69.
        int transY = middle - (b.getBounds().bottom / 2);
        // Saving and restoring keeps the translation from shifting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // A null metrics object means the caller wants only the width, so only the return value
        // matters then.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int fontHeight = metrics.bottom - metrics.top;
            int drHeight = rect.bottom - rect.top;
            // Example: font top..bottom of 40 and a drawable height of 32 give centerY 10, top -26
            // and bottom 6. Ascent becomes -26 minus 1dp, and descent becomes 6 plus 1dp.
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            int top = -(halfDrHeight + centerY);
            int bottom = halfDrHeight - centerY;
            fontMetricsInt.ascent = top - dpToPx(SkeletonLocator.getContext(), 1);
            fontMetricsInt.top = top;
            fontMetricsInt.bottom = bottom;
            fontMetricsInt.descent = bottom + dpToPx(SkeletonLocator.getContext(), 1);
        }
        // The drawable's right bound plus 3dp of spacing after the image.
        return rect.right + dpToPx(SkeletonLocator.getContext(), 3);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
        // density 2.75 is 8.25, plus 0.5 truncates to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
