/*
 * Entry points that show an image, from a URL string or any resource object, in a View, optionally
 * with ImageOptions or a load listener.
 */
package com.privetix.imagelib.module;

import android.view.View;

public interface ImageDisplayer {

    void displayObject(Object resource, View view);

    void displayObjectWithOptions(Object resource, View view, ImageOptions options);

    void displayImage(String imageUrl, View view);

    void displayImageWithOptions(String imageUrl, View view, ImageOptions options);

    void displayImageWithListener(String imageUrl, View view, ImageLoadListener listener);
}
