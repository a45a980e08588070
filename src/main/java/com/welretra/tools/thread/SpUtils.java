/*
 * Reads and writes string values in private SharedPreferences files; the Global variants always
 * use the file global_sp. Writes use apply, which updates memory at once and writes to disk
 * asynchronously.
 */
package com.welretra.tools.thread;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static void putGlobal(Context context, String key, String value) {
        putString(context, "global_sp", key, value);
    }

    public static void putString(Context context, String sp, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getGlobal(Context context, String key, String defaultValue) {
        return getString(context, "global_sp", key, defaultValue);
    }

    public static String getString(Context context, String sp, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return context.getSharedPreferences(sp, Context.MODE_PRIVATE).getString(key, defaultValue);
    }


}
