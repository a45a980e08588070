/*
 * Crops a bitmap into a circle for Glide, optionally ringed with a coloured stroke. The
 * constructor converts the border width to pixels once. circleCrop paints the shaded circle and
 * the ring onto a square bitmap taken from the pool, or onto a new one when the pool has none.
 */
package com.privetix.imagelib.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Description：圆形图片，忽略比例
 */
public class CircleBorderTransformation extends BitmapTransformation {
    /**
     * Border width in pixels. At 0 no ring is drawn and borderColor is never parsed.
     */
    private int borderWidth = 0;
    private String borderColor;

    /**
     * Border width is converted from dp with the system density and truncated, e.g. 2dp at density
     * 3 gives 6px.
     */
    public CircleBorderTransformation(Context context, int borderWidthDp, String borderColor) {
        super();
        this.borderColor = borderColor;
        borderWidth = (int) (Resources.getSystem().getDisplayMetrics().density * borderWidthDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // The output is a square of the shorter side. The shader is not offset, so a 200x100
        // source yields its left 100x100 region.
        int size = Math.min(source.getWidth(), source.getHeight());
        // A free pooled bitmap of the right size is reused; otherwise a fresh ARGB_8888 square is
        // allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        // With size 100 and borderWidth 6 the image circle has radius 44 and the 6px ring spans
        // radius 41 to 47, so pixels between radius 47 and 50 get no paint.
        float radius = size / 2f;

        Paint paint = new Paint();
        // CLAMP would repeat the edge pixels, but the circle never reaches beyond the size-by-size
        // region, and that region fits inside the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // The image circle is inset by borderWidth. The stroke is centred on the same radius, so
        // half of it overlaps the image edge.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);

        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            // When borderWidth is non-zero, borderColor must be a string Color.parseColor accepts,
            // or this throws.
            borderPaint.setColor(Color.parseColor(borderColor));
            canvas.drawCircle(radius, radius, radius - borderWidth, borderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds only the class name; border width and color do not enter it.
        messageDigest.update((getClass().getName()).getBytes());
    }
}
