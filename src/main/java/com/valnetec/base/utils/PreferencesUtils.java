/*
 * Wraps SharedPreferences opened in private mode, under a given name, from AppHolder's context.
 * The int, long and boolean getters return boxed values after checking contains, so a missing key
 * yields the caller's default, which may be null; writes use apply.
 */
package com.valnetec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnetec.base.AppHolder;

/**
 * Named SharedPreferences of the context held by AppHolder.
 */
public final class PreferencesUtils {
    public static Preferences getPreferences(String name) {
        // Builds a new wrapper on every call; the platform hands back the same SharedPreferences
        // for the same name.
        return new Preferences(AppHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static class Preferences {
        private final SharedPreferences preferences;

        Preferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean contains(String key) {
            return preferences.contains(key);
        }

        public Integer getInt(String key, Integer defValue) {
            // Because contains is checked first, the 0 is only a placeholder: getInt("k", null)
            // gives null for an absent key and 5 after putInt("k", 5). A key stored with another
            // type throws ClassCastException.
            return preferences.contains(key) ? Integer.valueOf(preferences.getInt(key, 0)) : defValue;
        }

        public void putInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public Long getLong(String key, Long defValue) {
            return preferences.contains(key) ? Long.valueOf(preferences.getLong(key, 0L)) : defValue;
        }

        public void putLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }

        public Boolean getBoolean(String key, Boolean defValue) {
            return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : defValue;
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public String getString(String key, String defValue) {
            // Unlike the typed getters, a missing key goes straight to the SharedPreferences
            // default.
            return preferences.getString(key, defValue);
        }

        public void putString(String key, String value) {
            // apply returns before the write reaches disk; reads through the same
            // SharedPreferences see the new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }
}
