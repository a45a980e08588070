/*
 * A Glide transformation that centre-crops a bitmap to the requested size and rounds only the
 * selected corners. transform scales and centres the source, then draws a mask: a rounded
 * rectangle with the unwanted corners squared off. It then paints the bitmap through that mask
 * using SRC_IN. equals, hashCode and updateDiskCacheKey all include radius and cornerFlags, so
 * Glide keeps differently shaped results apart in its caches.
 */
package com.privetix.imagelib.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    private static final byte[] ID_BYTES = "GlideRoundedCornersTransform".getBytes(CHARSET);

    private final int radius;
    /**
     * Bit 1 is top-left, 2 top-right, 4 bottom-left and 8 bottom-right; a set bit keeps that
     * corner rounded. Bits above 0xf do not change the drawing but still affect equality and the
     * cache key.
     */
    private int cornerFlags;

    public RoundedCornersTransform(int radius, int cornerFlags) {
        // A zero or negative radius fails at once with IllegalArgumentException.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        this.cornerFlags = cornerFlags;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        final float scale;
        final float dx;
        final float dy;
        Matrix m = new Matrix();
        // Comparing cross products avoids division: when the source is relatively wider than the
        // output, heights are matched and the extra width is split on both sides. Example: 200x100
        // into 100x100 gives 20000 > 10000, scale 1.0 and dx = (100 - 200) * 0.5 = -50.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dx = 0;
            dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Both offsets are rounded to the nearest whole pixel before translating.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));
        // Alpha is needed so that the cut-off corners of the result stay transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
        RectF rectF = new RectF(rect);
        Canvas canvas = new Canvas(result);

        // 先画圆角
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // corners whose bit is not set in cornerFlags are filled back to square
        int squareCorners = cornerFlags ^ 0xf;
        // 左上角不需要变成圆角
        if ((squareCorners & 1) != 0) {
            // Each square has sides of length radius, which covers exactly the area the rounded
            // corner trimmed away.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        // 右上角不需要变成圆角
        if ((squareCorners & 2) != 0) {
            canvas.drawRect(rectF.right - radius, 0, rectF.right, radius, paint);
        }
        // 左下角不需要变成圆角
        if ((squareCorners & 4) != 0) {
            canvas.drawRect(0, rectF.bottom - radius, radius, rectF.bottom, paint);
        }
        //右下角
        if ((squareCorners & 8) != 0) {
            canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
        }

        // SRC_IN keeps source pixels only where the mask already has coverage, so the bitmap takes
        // the shape of the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, m, paint);
        // Detaches the canvas from result before result is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // Falls back to ARGB_8888 when the source reports no config, so pool.get always receives a
        // non-null config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Equality uses radius and cornerFlags.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return other.radius == radius && other.cornerFlags == cornerFlags;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, so it depends on radius and cornerFlags.
        return "GlideRoundedCornersTransform".hashCode() + radius * 31 + cornerFlags;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius as 4 big-endian bytes, e.g. 8 becomes 00 00 00 08, followed by cornerFlags as 4
        // big-endian bytes.
        byte[] radiusData = ByteBuffer.allocate(8).putInt(radius).putInt(cornerFlags).array();
        // ID_BYTES comes first, so this key differs from other transformations that hash the same
        // numbers.
        messageDigest.update(ID_BYTES);
        messageDigest.update(radiusData);
    }

}
