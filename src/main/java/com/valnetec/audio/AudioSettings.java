/*
 * Static accessors for audio preferences kept in one named preference store, plus a helper that
 * picks a directory for trace files. The store is opened lazily on first use and shared by every
 * accessor.
 */
package com.valnetec.audio;

import android.content.Context;
import android.os.Environment;

import com.valnetec.base.utils.PreferencesUtils;

import java.io.File;

public class AudioSettings {

    private static PreferencesUtils.Preferences preferences;

    public static PreferencesUtils.Preferences getPreferences()
    {
        // Double-checked so the store is opened once even if threads race; later calls skip the
        // lock.
        if (preferences == null) {
            synchronized (AudioSettings.class) {
                if (preferences == null) {
                    preferences = PreferencesUtils.getPreferences("sp_name_coco_audio");
                }
            }
        }

        return preferences;
    }

    /**
     * Returns the stored echo mode, or the given value when none has been saved.
     */
    public static int getEchoMode(int value)
    {
        return getPreferences().getInt("echo", Integer.valueOf(value)).intValue();
    }


    public static void setDebugMveFlag(int value)
    {
        getPreferences().putInt("debug_mve_flag", value);
    }

    public static Boolean getDebugModeFlag(boolean defaultValue) {
        return getPreferences().getBoolean("", Boolean.valueOf(defaultValue));
    }


    /**
     * Prefers the app's external cache directory and falls back to the root of external storage
     * when it is mounted. Returns null when neither is available; otherwise the path ends with a
     * separator.
     */
    public static String getStoragePath(Context c) {
        String sdCardPath = null;
        File cacheDir = c.getExternalCacheDir();

        if (cacheDir != null) {
            sdCardPath = cacheDir.getAbsolutePath() + File.separator;
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "" + File.separator;
        }
        return sdCardPath;
    }
}
