/*
 * Loads images into views through Glide, choosing the request kind and the target from the view's
 * class, the options and whether a listener is given. The three displayImage methods lead into the
 * URL load, and the two displayObject methods lead into the model load, which also accepts a cache
 * signature. Both loads choose a context that outlives a finishing Activity, then call
 * buildRequest. buildRequest gets a bitmap or default request from requestBuilder and layers the
 * caller's options, the cache strategy and the crossfade on top. The injected Application is the
 * fallback context and also holds the GIF preference.
 */
package com.privetix.imagelib.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imagelib.common.ImageShapeType;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.imagelib.module.ImageLoadListener;
import com.privetix.imagelib.module.ImageOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Single Glide-backed displayer. It picks the load target from the view type, the listener and the
 * options.
 */
@Singleton
public class GlideImageLoader implements ImageDisplayer {
    /**
     * Fallback context for finishing Activities and for failed request builds. When it is null,
     * getPreferences returns null.
     */
    private Application application;

    @Inject
    public GlideImageLoader(Application application) {
        this.application = application;
    }

    @Override
    public void displayImage(String url, View view) {
        // The casts make this resolve to the URL overload; a bare null would match both the
        // listener parameter and the String parameter of the other load.
        load(url, view, (ImageOptions) null, (ImageLoadListener) null);
    }

    @Override
    public void displayImageWithOptions(String url, View view, ImageOptions options) {
        load(url, view, options, (ImageLoadListener) null);
    }

    @Override
    public void displayImageWithListener(String url, View view, ImageLoadListener listener) {
        load(url, view, (ImageOptions) null, listener);
    }

    /**
     * On the URL path, a listener sends every ImageView to a bitmap target from
     * ImageRequestHelper. Without a listener, the view's class and canAnimateGif choose between a
     * bitmap SimpleTarget and Glide's own ImageView target.
     */
    public void load(String url, final View view, ImageOptions options, ImageLoadListener listener) {
        // Falls back to the application context when the view has none or its Activity is
        // finishing, so the request is not bound to a closing Activity.
        Context context = view.getContext() != null ? view.getContext() : application;
        // isFinishing is checked only when the context is itself an Activity; a context that wraps
        // an Activity is kept as is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = application;
        }
        if (view instanceof ImageView) {
            if (listener != null) {
                buildRequest(context, url, options, 1)
                        .into(ImageRequestHelper.createBitmapTarget(url, options, view, listener));
            } else {
                // ImageView subclasses get the decoded bitmap through setImageBitmap; only plain
                // ImageView and AppCompatImageView are loaded into directly.
                if (isNotPlainImageView(view)) {
                    buildRequest(context, url, options, 1).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ((ImageView) view).setImageBitmap(resource);
                        }
                    });
                } else {
                    // Mode 0 lets Glide decode a GIF as an animated drawable, while mode 1 forces
                    // a bitmap and shows only a still frame.
                    if (canAnimateGif(options)) {
                        buildRequest(context, url, options, 0)
                                .into((ImageView) view);
                    } else {
                        buildRequest(context, url, options, 1)
                                .into((ImageView) view);
                    }
                }
            }
        } else {
            // On the URL path, views that are not ImageViews always go to the helper's bitmap
            // target, with or without a listener.
            buildRequest(context, url, options, 1)
                    .into(ImageRequestHelper.createBitmapTarget(url, options, view, listener));
        }
    }

    @Override
    public void displayObject(Object model, View view) {
        displayObjectWithOptions(model, view, null);
    }

    @Override
    public void displayObjectWithOptions(Object model, View view, ImageOptions options) {
        // model is typed Object here, so this resolves to the model overload, with no signature.
        load(model, view, options, null);
    }

    /**
     * Unlike the URL path, the model path takes no listener. uniqueObj becomes the cache
     * signature, so the same model loaded with different uniqueObj values is cached separately.
     */
    public void load(Object model, final View view, ImageOptions options, String uniqueObj) {
        Context context = view.getContext() != null ? view.getContext() : application;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = application;
        }
        if (view instanceof ImageView) {
            // ImageView subclasses get the bitmap through a plain SimpleTarget, which is not bound
            // to the view.
            if (isNotPlainImageView(view)) {
                buildRequest(context, model, options, uniqueObj, 1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ((ImageView) view).setImageBitmap(resource);
                    }
                });
            } else {
                if (canAnimateGif(options)) {
                    // On the model path, both the GIF setting and a set tag lead to mode 0; only
                    // the remaining case forces a bitmap.
                    buildRequest(context, model, options, uniqueObj, 0)
                            .into((ImageView) view);
                } else {
                    // With a tag id >= 0 and a non-null tag, mode 0 is used even when GIF playback
                    // is off.
                    if (options != null && options.getTagId() >= 0 && options.getTag() != null) {
                        buildRequest(context, model, options, uniqueObj, 0)
                                .into((ImageView) view);
                    } else {
                        buildRequest(context, model, options, uniqueObj, 1)
                                .into((ImageView) view);
                    }

                }
            }
        } else {
            // Views that are not ImageViews get the bitmap as their background. setBackground
            // needs API 16, so older devices use setBackgroundDrawable.
            buildRequest(context, model, options, uniqueObj, 1).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Passing the view's resources gives the drawable the density of the view's
                    // display.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), resource);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(bitmapDrawable);
                    } else {
                        view.setBackgroundDrawable(bitmapDrawable);
                    }
                }
            });
        }
    }

    /**
     * Matches simple class names only: exactly ImageView or AppCompatImageView returns false.
     * Subclasses, other views and null return true.
     */
    private boolean isNotPlainImageView(View view) {
        // Only simple names are compared, so any class whose simple name is ImageView or
        // AppCompatImageView counts as plain, whatever its package.
        if (view != null && view instanceof ImageView) {
            String clazzName = view.getClass().getSimpleName();
            if (ImageView.class.getSimpleName().equals(clazzName)) {
                return false;
            } else if (AppCompatImageView.class.getSimpleName().equals(clazzName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the request, then one RequestOptions that carries the signature,
     * DiskCacheStrategy.ALL and whatever ImageRequestHelper adds from the caller's options. If the
     * first build failed, applyOptions also receives the application context.
     */
    private RequestBuilder buildRequest(Context context, Object model, ImageOptions options, String uniqueObj, int mode) {
        RequestBuilder request = null;
        // First try with the given context; if that throws, retry once with the application
        // context. An exception from the retry propagates.
        try {
            request = requestBuilder(context, model, mode);
        } catch (Exception e) {
            e.printStackTrace();
            context = application;
        }
        if (request == null) {
            request = requestBuilder(context, model, mode);
        }
        com.bumptech.glide.request.RequestOptions requestOption = new com.bumptech.glide.request.RequestOptions();
        // The unique object enters the options only when it is non-null.
        if (uniqueObj != null) {
            requestOption.signature(new com.bumptech.glide.signature.ObjectKey(uniqueObj));
        }
        // ALL keeps both the source data and the transformed result in the disk cache.
        requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (options != null) {
            ImageRequestHelper.applyOptions(context, requestOption, options);
            // Only the FADE_ID shape passes getCornerRadius() to the request builder.
            if (options.getShape() == ImageShapeType.FADE_ID) {
                // With FADE_ID, the getCornerRadius() value serves as the crossfade duration in
                // milliseconds.
                request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(options.getCornerRadius()));
            }
        }
        // Applied last, after ImageRequestHelper has filled in the caller's options.
        request.apply(requestOption);
        return request;
    }

    private RequestBuilder buildRequest(Context context, Object model, ImageOptions options, int mode) {
        // URL loads pass no signature.
        return buildRequest(context, model, options, null, mode);
    }

    // Modes 1, 2 and 3 pick a typed request; any other mode uses the default load.
    private RequestBuilder requestBuilder(Context context, Object model, int mode) {
        // The loads in this class use only modes 0 and 1.
        switch (mode) {
            case 1:
                return Glide.with(context).asBitmap().load(model);
            case 2:
                return Glide.with(context).asDrawable().load(model);
            case 3:
                return Glide.with(context).asGif().load(model);
            case 0:
                return Glide.with(context).load(model);
        }
        return Glide.with(context).load(model);
    }

    private boolean canAnimateGif(ImageOptions options) {
        // GIFs animate unless the "support_gif" preference is false (default true), and only when
        // options are null or caching is enabled.
        return (getPreferences() == null || getPreferences().getBoolean("support_gif", true)) && (options == null || options.isCacheEnabled());
    }

    private SharedPreferences getPreferences() {
        // Returns null when no Application was injected; canAnimateGif then treats GIFs as
        // allowed.
        return application != null ? application.getSharedPreferences("glide_share_preference", Context.MODE_PRIVATE) : null;
    }
}
