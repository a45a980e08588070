/*
 * Lets web code decide, per URL and context, whether a navigation is handled natively.
 */
package com.privetix.weblibrary.callback;

import android.content.Context;

public interface UrlInterceptor {


    boolean shouldIntercept(Context context, String url);
}
