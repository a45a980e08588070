/*
 * Declares link handling: canHandle tests a link and resolveUrl returns the resolved string; both
 * also take a primary string.
 */
package com.privetix.skeleton.module.link;

import android.content.Context;

public interface LinkResolver {
    /**
     * 解析链接
     */
    String resolveUrl(Context context, String primary, String link);

    /**
     * 是否可以处理此链接
     */
    boolean canHandle(Context context, String primary, String link);
}
