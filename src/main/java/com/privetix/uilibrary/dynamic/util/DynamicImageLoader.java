/*
 * Loads images into ImageViews with Glide. loadImageWithRadius tags the view with the image
 * source, requests a Bitmap with a placeholder and full disk caching, and on arrival uses the
 * bitmap only if the view's tag still matches. This keeps a reused view from showing an older
 * result. With a nonzero radius, the bitmap is scaled so its longer side fits a dp size and is
 * then rounded by BitmapCompressor. scaleBitmap re-encodes large results as JPEG under roughly 100
 * KB; otherwise it writes the scaled dimensions back to the entity. loadVideoCover rounds covers
 * through Glide's own transform pipeline using RoundedCornersTransform.
 */
package com.privetix.uilibrary.dynamic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.uilibrary.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片加载
 */

public class DynamicImageLoader {
    public static void loadDynamicImage(Context context, final ImageView imageView, final
    DynamicImageEntity ddComments, int type) {
        // The longer side is fitted to 233 dp, and the corners use a 5 dp radius.
        float size = 233;
        loadImageWithRadius(context, imageView, size, 5, ddComments, type);
    }

    public static void loadImageWithRadius(final Context context, final ImageView imageView,
                                                 final float size,
                                                 final float radius, final DynamicImageEntity ddComments, final int type) {
        // The tag is set before the request starts. A later call for the same view overwrites it,
        // and the comparison in onResourceReady then drops the earlier result.
        imageView.setTag(ddComments.getSrc());
        Glide.with(context)
                .asBitmap()
                .load(ddComments.getSrc())
                .apply(createRequestOptions())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                            super Bitmap> transition) {
                        if (resource != null && imageView.getTag().equals(ddComments.getSrc())) {
                            // For type 2, the view's layout params are reset to wrap_content. The
                            // view must sit in a RelativeLayout, or the cast in setViewSize throws
                            // ClassCastException.
                            if (type == 2) {
                                setViewSize(context, imageView, 0, 0);
                            }
                            // A radius of 0 shows the bitmap exactly as loaded, without scaling or
                            // rounding.
                            if (radius == 0) {
                                imageView.setImageBitmap(resource);
                            } else {
                                // 将bitmap缩放到指定大小
                                Bitmap rawBitmap = scaleBitmap(context, resource, size, ddComments);
                                // 圆角处理
                                Bitmap compressBitmap = BitmapCompressor.toRoundCorner
                                        (rawBitmap, DensityUtils.dip2px(SkeletonLocator.getContext(),
                                                radius), 15);
                                imageView.setImageBitmap(compressBitmap);
                            }
                        }
                    }

                });
    }

    private static void setViewSize(Context context, ImageView imageView, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        // Both sizes must be nonzero to be applied; if either is 0, both dimensions become
        // wrap_content.
        if (width!=0&&height!=0) {
            layoutParams.width = width;
            layoutParams.height = height;
        }else{
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(layoutParams);
    }

    private static RequestOptions createRequestOptions() {
        RequestOptions options = new RequestOptions();
        // Glide shows the placeholder while loading and the fallback when the source is null.
        // DiskCacheStrategy.ALL caches both the original data and the decoded result.
        options.placeholder(R.drawable.shape_ededed).fallback(R.drawable.shape_ededed).diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public static void loadVideoCover(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.dy_video_default_bg);
        // The 5 dp radius is converted to pixels; RoundedCornersTransform rejects any radius that
        // is not positive.
        options.transform(new RoundedCornersTransform(DensityUtils.dip2px(context, 5)));
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap origin, float newSize,
                                     DynamicImageEntity entity) {
        float dpNewSize = DensityUtils.dip2px(context, newSize);
        int height = origin.getHeight();
        int width = origin.getWidth();
        // temp is the factor that brings the longer side to the target size. For example, if
        // dpNewSize comes out as 699 and the bitmap is 1400×700, then temp = 699/1400 ≈ 0.499,
        // which gives about 699×349.
        float temp = dpNewSize / ((width >= height) ? width : height);
        Matrix matrix = new Matrix();
        matrix.postScale(temp, temp);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                matrix, false);
        // The threshold compares the pixel size, not dp, against 200. A result of 699 is
        // compressed; a result of 150 keeps the scaled bitmap.
        if (dpNewSize >= 200) {
            return compressBitmap(newBitmap);
        } else {
            // Only this branch records the scaled bitmap's dimensions on the entity.
            entity.setHeight(newBitmap.getWidth());
            entity.setWidth(newBitmap.getHeight());
            return newBitmap;
        }
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int option = 90;
        // The first pass encodes at quality 100. Each later pass re-encodes at 90, 80 and so on
        // until the byte count divided by 1024 is at most 100. Because the division is integer,
        // 102,500 bytes gives 100 and stops the loop.
        while (os.toByteArray().length / 1024 > 100) {
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, os);
            option -= 10;
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        // The JPEG bytes are decoded back into a new Bitmap, which is then returned in place of
        // the scaled one.
        return BitmapFactory.decodeStream(is, null, null);
    }
}
