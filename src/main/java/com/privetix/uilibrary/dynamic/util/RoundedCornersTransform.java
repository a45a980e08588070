/*
 * A Glide BitmapTransformation that center-crops its input to the requested output size and clips
 * it to rounded corners. transform scales the image to cover the output and centres it. It then
 * draws an opaque rounded-rectangle mask on a bitmap taken from the pool and fills back any
 * corners marked square. Finally it draws the source with SRC_IN, so only pixels under the mask
 * survive. equals, hashCode and updateDiskCacheKey all depend only on the radius, so instances
 * with the same radius share memory and disk cache entries.
 */
package com.privetix.uilibrary.dynamic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角处理
 */

public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * CHARSET is inherited from Glide's Key interface.
     */
    private static final byte[] ID_BYTES = "RoundedCornersTransform".getBytes
            (CHARSET);
    private final int radius;
    /**
     * This is a bitmask in which bit 1 is top-left, 2 top-right, 4 bottom-left and 8 bottom-right;
     * a set bit means the corner is rounded. It is only ever 0xf, so no square-fill branch in
     * transform runs.
     */
    private int corners;
    
    /**
     * 构造函数
     *
     * @param radius 裁剪半径
     */
    public RoundedCornersTransform(int radius) {
        // A radius of 0 or less throws IllegalArgumentException.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        corners = 0xf;
    }
    
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix m = new Matrix();
        float scale = 0.0f;
        float dx = 0, dy = 0;
        // Aspect ratios are compared by cross-multiplying instead of dividing. For example, a
        // 400×200 source into 100×100 gives 40000 > 20000, so scale = 100/200 = 0.5. The scaled
        // width is 200, and dx = (100 - 200) × 0.5 = -50, which shifts the image left to keep its
        // centre.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
        }
        m.setScale(scale, scale);
        // Both offsets are rounded to whole pixels.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap outBitmap = pool.get(outWidth, outHeight, getSafeConfig(toTransform));
        // Marking the bitmap as having alpha keeps the cut corners transparent. Clearing it below
        // matters because a pooled bitmap can still hold old pixels.
        outBitmap.setHasAlpha(true);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        int squareCorners = corners ^ 0xf;
        // 四角行矩形
        if ((1 & squareCorners) != 0) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        // 右上角为矩形
        if ((2 & squareCorners) != 0) {
            canvas.drawRect(rectF.right - radius, 0, rectF.right, radius, paint);
        }
        // 左下角为矩形
        if ((4 & squareCorners) != 0) {
            canvas.drawRect(0, rectF.bottom - radius, radius, rectF.bottom, paint);
        }
        if ((8 & squareCorners) != 0) {
            canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF
                    .bottom, paint);
        }
        // With SRC_IN, the source is drawn only where the mask has already painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, m, paint);
        // The canvas is detached before the bitmap is returned.
        canvas.setBitmap(null);
        return outBitmap;
    }
    
    private static Bitmap.Config getSafeConfig(@NonNull Bitmap bitmap) {
        // Bitmap.getConfig() can return null for some formats, and ARGB_8888 is used in that case.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
    
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform
                && ((RoundedCornersTransform) o).radius == radius;
    }
    
    @Override
    public int hashCode() {
        return "RoundedCornersTransform".hashCode() + radius;
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as 4 big-endian bytes, which is ByteBuffer's default byte order.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
