package com.privetix.emojikeyboard.emotion.utils.imageloader;

import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows an image given by uri in an ImageView.
 */
public interface ImageBase {

    void displayImage(String uri, ImageView imageView) throws IOException;

    enum Scheme {
        /** A drawable by name, e.g. drawable://emoji_1f600 */
        DRAWABLE("drawable");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String toUri(String path) {
            return prefix + path;
        }

        public boolean belongsTo(String uri) {
            return uri != null && uri.startsWith(prefix);
        }

        public String crop(String uri) {
            return uri.substring(prefix.length());
        }
    }
}
