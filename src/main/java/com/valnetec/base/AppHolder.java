/*
 * Holds process-wide static copies of an AppConfig, its Context and a UtilsProvider. init copies
 * the given config and fills a missing utils with a new ThreadPoolFactory. getUtils creates one
 * lazily if init was never called, and getContext returns null until init runs.
 */
package com.valnetec.base;

import android.content.Context;

import com.valnetec.base.utils.ThreadPoolFactory;
import com.valnetec.base.utils.UtilsProvider;

public class AppHolder {
    private static AppConfig config;
    private static Context context;
    private static UtilsProvider utils;

    public static void init(AppConfig config) {
        // Only the first call takes effect; a later config is ignored entirely.
        if (AppHolder.config == null) {
            AppHolder.config = new AppConfig(config);
            if (AppHolder.context == null) {
                AppHolder.context = AppHolder.config.context;
            }

            if (AppHolder.config.utils == null) {
                AppHolder.config.utils = new ThreadPoolFactory();
            }

            AppHolder.utils = AppHolder.config.utils;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static UtilsProvider getUtils() {
        if (utils == null) {
            synchronized (AppHolder.class) {
                if (utils == null) {
                    utils = new ThreadPoolFactory();
                }
            }
        }

        return utils;
    }
}
