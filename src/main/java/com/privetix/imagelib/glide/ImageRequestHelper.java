/*
 * Maps ImageOptions onto a Glide RequestOptions and builds a Bitmap target that reports to an
 * ImageLoadListener. applyOptions is the public entry for request settings and runs the private
 * steps in a fixed order: size, placeholders, shape, tag check, then animation. Each step does
 * nothing when the request or options is null. createBitmapTarget sizes the target from the
 * options, puts a loaded bitmap on the view and forwards start, success and failure to the
 * listener.
 */
package com.privetix.imagelib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imagelib.module.ImageLoadListener;
import com.privetix.imagelib.module.ImageOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestHelper {

    /**
     * For each slot, a resource id above 0 wins over the drawable; e.g. loading id 0 with a
     * placeholder drawable set uses the drawable, and with neither set Glide gets no placeholder.
     */
    private static void applyPlaceholders(RequestOptions request, ImageOptions options) {
        if ((options != null) && (request != null)) {
            if (options.getLoadingResId() > 0) {
                request.placeholder(options.getLoadingResId());
            } else if (options.getPlaceholderDrawable() != null) {
                request.placeholder(options.getPlaceholderDrawable());
            }
            if (options.getErrorResId() > 0) {
                request.error(options.getErrorResId());
            } else if (options.getFailureDrawable() != null) {
                request.error(options.getFailureDrawable());
            }
            // Glide shows the fallback when the model is null; the empty id fills it, with the
            // error drawable as backup.
            if (options.getEmptyResId() > 0) {
                request.fallback(options.getEmptyResId());
            } else if (options.getErrorDrawable() != null) {
                request.fallback(options.getErrorDrawable());
            }
        }
    }

    private static void applySize(RequestOptions request, ImageOptions options) {
        // Both sides must be positive: width 200 with height 0 leaves the request at its natural
        // size.
        if ((request != null) && (options != null) && (options.getHeight() > 0) && (options.getWidth() > 0)) {
            request.override(options.getWidth(), options.getHeight());
        }
    }

    private static void applyShape(Context context, RequestOptions request, ImageOptions options) {
        if ((request != null) && (options != null) && (options.getShape() != null)) {
            // Only ROUNDED alters the request; any other shape falls to default and changes
            // nothing.
            switch (options.getShape()) {
                case ROUNDED:
                    request.centerCrop();
                    request.transform(new RoundedCornersTransform(options.getCornerRadius(), options.getMargin()));
                    break;
                default:
                    break;
            }
        }
    }

    public static void applyOptions(Context context, RequestOptions request, ImageOptions options) {
        if ((options != null) && (request != null)) {
            applySize(request, options);
            applyPlaceholders(request, options);
            applyShape(context, request, options);
            applyCacheStrategy(context, request, options);
            // Animation is turned off here when isAnimated is false, or already by
            // applyCacheStrategy when a tag is set.
            if (!options.isAnimated()) {
                request.dontAnimate();
            }
        }
    }

    private static void applyCacheStrategy(Context context, RequestOptions request, final ImageOptions options) {
        // Only disables the transition, and only when a tag id other than -1 and a non-null tag
        // are both set; isCacheEnabled is not read.
        if ((request != null) && (options != null) && (options.getTagId() != -1) && (options.getTag() != null)) {
            request.dontAnimate();
        }
    }

    //设置bitmap转化监听
    public static Target<Bitmap> createBitmapTarget(final String url, ImageOptions options, final View view, final ImageLoadListener listener) {
        // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so an unset side loads at
        // original size; each side is chosen alone, e.g. width 300 and height 0 give (300,
        // MIN_VALUE).
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (options != null) {
            if (options.getWidth() > 0) {
                width = options.getWidth();
            }

            if (options.getHeight() > 0) {
                height = options.getHeight();
            }
        }
        return new com.bumptech.glide.request.target.SimpleTarget(width, height) {
            @Override
            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                // The raw SimpleTarget hands over an Object, so the request must decode to a
                // Bitmap for this cast to hold.
                setBitmapToView((Bitmap) resource, transition);
            }

            public void setBitmapToView(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // A null or recycled bitmap is reported as a failure instead of being shown; on
                // success the listener hears before the view is updated.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (listener != null) {
                        listener.onLoadComplete(url, view, bitmap);
                    }
                    if (view != null) {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                            // setBackground needs API 16; older devices use the deprecated
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackground(drawable);
                            } else {
                                view.setBackgroundDrawable(drawable);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(url, view, "bitmap is useless");
                    }
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (listener != null) {
                    listener.onLoadStarted(url, view);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    // Glide-level failures carry the fixed message onLoadFailed, distinct from the
                    // bad-bitmap message, so listeners can tell the two cases apart.
                    listener.onLoadFailed(url, view, "onLoadFailed");
                }
            }
        };
    }

}
