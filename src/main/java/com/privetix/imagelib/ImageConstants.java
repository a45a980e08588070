/*
 * Drawable resource ids used for the placeholder, loading and error images; all three point to the
 * same loading shape.
 */
package com.privetix.imagelib;

public class ImageConstants {
    public static final int PLACEHOLDER = R.drawable.shape_global_default_loading_image;
    public static final int LOADING = R.drawable.shape_global_default_loading_image;
    public static final int ERROR = R.drawable.shape_global_default_loading_image;
}
