package com.privetix.emojikeyboard.emotion.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

public class ImageLoaderFactory {

    /**
     * A new loader each call; loaders share no state.
     */
    public static ImageBase getLoader(Context context) {
        return new ImageLoader(context);
    }

    /**
     * drawable:// uris by resource name, any other uri through Glide.
     */
    private static class ImageLoader implements ImageBase {

        private final Context context;

        ImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public void displayImage(String uri, ImageView imageView) throws IOException {
            if (Scheme.DRAWABLE.belongsTo(uri)) {
                String name = Scheme.DRAWABLE.crop(uri);
                // Looks in drawable first and falls back to mipmap; getIdentifier returns 0 when
                // there is no such resource.
                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (resId == 0) {
                    resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
                }
                if (resId == 0) {
                    // A name found in neither type is reported as an IOException, so callers catch
                    // it.
                    throw new IOException("no drawable named " + name);
                }
                imageView.setImageResource(resId);
            } else {
                // Glide uses the image view's own context and loads in the background, so the
                // image may appear after this returns.
                Glide.with(imageView.getContext()).load(uri).into(imageView);
            }
        }
    }
}
