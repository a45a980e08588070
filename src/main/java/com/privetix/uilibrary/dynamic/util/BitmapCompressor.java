/*
 * Holds one static helper that first draws a mask and then paints the source through it, so that
 * only the chosen corners get a radius.
 */
package com.privetix.uilibrary.dynamic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Bitmap helpers for the feed pictures.
 */
public class BitmapCompressor {

    /**
     * Returns a copy with rounded corners of the given radius in pixels. corners is a bit mask as in
     * RoundedCornersTransform: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right; the other
     * corners stay square.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius, int corners) {
        // Always ARGB_8888, whatever the source config, so the cut corners can be transparent; the
        // source bitmap itself is not drawn on.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Corners missing from the mask are filled back in as radius-by-radius squares over the
        // rounded shape. For example, corners 3 rounds only the top two, because bits 4 and 8 are
        // clear.
        if ((corners & 1) == 0) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if ((corners & 2) == 0) {
            canvas.drawRect(rect.right - radius, 0, rect.right, radius, paint);
        }
        if ((corners & 4) == 0) {
            canvas.drawRect(0, rect.bottom - radius, radius, rect.bottom, paint);
        }
        if ((corners & 8) == 0) {
            canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, paint);
        }
        // SRC_IN keeps the source pixels only where the mask has already been drawn, so the areas
        // cut from the mask come out transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
