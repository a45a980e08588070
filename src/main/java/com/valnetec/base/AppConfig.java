/*
 * Carries the application Context and an optional UtilsProvider. The copy constructor copies both
 * references, and AppHolder uses it when initialised.
 */
package com.valnetec.base;

import android.content.Context;

import com.valnetec.base.utils.UtilsProvider;

public class AppConfig {
    /** 上下文对象 */
    public final Context context;
    public UtilsProvider utils;


    /**
     * @param context 上下文对象
     */
    public AppConfig(Context context) {
        this.context = context;
    }

    public AppConfig(AppConfig config) {
        this.context = config.context;
        this.utils = config.utils;
    }
}
