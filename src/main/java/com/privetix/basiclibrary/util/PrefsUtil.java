/*
 * Small helpers that store and read one string in a named, private SharedPreferences file.
 */
package com.privetix.basiclibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static boolean saveString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded, so the calling thread
        // waits for the disk write.
        return editor.commit();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }


}
