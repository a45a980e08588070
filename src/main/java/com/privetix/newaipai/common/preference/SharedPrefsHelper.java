/*
 * A static helper for per-user string preferences. Each user gets a private SharedPreferences file
 * named by the user center's bid plus _TUTOR_APPLY, and the bid is read again on every call. With
 * no user id the name reduces to the bare suffix. Both saveString and getString detect that case
 * and skip storage, returning false or the caller's default.
 */
package com.privetix.newaipai.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privetix.skeleton.SkeletonLocator;
import com.welretra.tools.log.Logger2;

public class SharedPrefsHelper {

    private static final String TAG = "a";

    private static String PREFS_SUFFIX = "_TUTOR_APPLY";


    private SharedPrefsHelper() {
        // Throws so the class can never be instantiated, even through reflection.
        throw new AssertionError();
    }

    /**
     * 获取当前用户ID，为空时返回空字符串
     */
    private static String getUserId() {
        String userId = SkeletonLocator.getUserCenter().getBid();
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * 生成SP的文件名，将用户ID作为前缀
     */
    private static String getPrefsName() {
        if (TextUtils.isEmpty(getUserId())) {
            Logger2.d(TAG, "Missing User Id While Generate SharedPreferences Name");
        }
        // Example: bid 42 gives the file name 42_TUTOR_APPLY, while an empty bid gives
        // _TUTOR_APPLY, which the callers treat as "no user".
        return getUserId() + PREFS_SUFFIX;
    }

    /**
     * 保存字符串，没有用户ID时不保存
     */
    public static boolean saveString(Context context, String key, String value) {
        String prefsName = getPrefsName();
        // An equal name means there is no user id, so nothing is written to a file shared by all
        // users.
        if (prefsName.equals(PREFS_SUFFIX)) {
            return false;
        } else {
            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName,
                                                                         Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded, and that
            // becomes this method's result.
            return editor.commit();
        }
    }

    /**
     * 读取字符串，没有用户ID时返回默认值
     */
    public static String getString(Context context, String key, String defaultValue) {
        String prefsName = getPrefsName();
        if (prefsName.equals(PREFS_SUFFIX)) {
            return defaultValue;
        } else {
            SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName,
                                                                         Context.MODE_PRIVATE);
            return sharedPrefs.getString(key, defaultValue);
        }
    }
}
