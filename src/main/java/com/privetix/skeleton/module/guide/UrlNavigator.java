/*
 * A single method that opens url, started from the given Context.
 */
package com.privetix.skeleton.module.guide;

import android.content.Context;

/**
 * 打开网页链接
 */
public interface UrlNavigator {
    void openUrl(Context context, String url);
}
