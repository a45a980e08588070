/*
 * A Glide transformation that gives a picture the shape of a Drawable. It center-crops the input
 * to the output size, paints the Drawable on a blank bitmap, then draws the crop over it so image
 * pixels remain only where the Drawable painted. The disk cache key combines the class name with
 * the Drawable's hash code.
 */
package com.privetix.im.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * desc   : 用一个drawable作为mask，使图片能够变成mask的形状
 */

public class DrawableMaskTransformation extends BitmapTransformation {
    private Drawable drawable;
    private Paint paint;
    public DrawableMaskTransformation(Drawable drawable){
        this.drawable = drawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // SRC_IN keeps the drawn bitmap only where the canvas already has alpha, scaled by that
        // alpha; this is what makes the Drawable act as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);  //根据目标大小生成新图片

        Bitmap maskedBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);//长和宽，ARGB通道各8位
        Canvas canvas = new Canvas(maskedBitmap);
        // Bounds must be set before draw, or the Drawable paints into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(canvas);
        canvas.drawBitmap(result, 0, 0, paint);
        return maskedBitmap;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 向缓存key写入类名和mask标识
        messageDigest.update(DrawableMaskTransformation.class.getName().getBytes(Key.CHARSET));
        // Four bytes of the Drawable's hash code keep cache entries for different masks apart;
        // masks with equal hash codes share entries.
        messageDigest.update(ByteBuffer.allocate(4).putInt(drawable.hashCode()).array());
    }
}
