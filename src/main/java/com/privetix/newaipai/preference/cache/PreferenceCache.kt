/*
 * Wraps a SharedPreferences store as a typed key-value cache with optional per-key expiry. Writes
 * store the value and, for a positive duration, an absolute deadline under the key plus
 * "_expired". Reads check that deadline and fall back to the supplied default once it has passed.
 * Subclasses can override interceptCache to turn both reads and writes into no-ops.
 */
package com.privetix.newaipai.preference.cache

import android.content.SharedPreferences
import com.privetix.skeleton.module.link.CacheDuration
import com.privetix.skeleton.module.link.IPreferenceCache

open class PreferenceCache(var sharedPreferences: SharedPreferences): IPreferenceCache {

    /**
     * The runtime type of defaultValue picks which SharedPreferences getter runs; a null default
     * or any other type returns defaultValue without reading the store.
     */
    override fun <T> get(key: String, defaultValue: T): T {
        if (interceptCache()) {
            return defaultValue
        }
        // Expired entries are not deleted, only hidden, until a later set overwrites the value and
        // its deadline.
        if (!isExpired(key)) {
            when (defaultValue) {
                is String -> return sharedPreferences.getString(key, defaultValue) as T
                is Long -> return sharedPreferences.getLong(key, defaultValue) as T
                is Float -> return sharedPreferences.getFloat(key, defaultValue) as T
                is Int -> return sharedPreferences.getInt(key, defaultValue) as T
                is Boolean -> return sharedPreferences.getBoolean(key, defaultValue) as T
                else -> return defaultValue
            }
        }
        return defaultValue
    }

    override fun <T> set(key: String, value: T, expire: Long) {
        if (interceptCache()) {
            return
        }
        // A value of any type other than these five is not stored, but saveExpiredTime still runs
        // for the key.
        when (value) {
            is String -> sharedPreferences.edit().putString(key, value).apply()
            is Long -> sharedPreferences.edit().putLong(key, value).apply()
            is Float -> sharedPreferences.edit().putFloat(key, value).apply()
            is Int -> sharedPreferences.edit().putInt(key, value).apply()
            is Boolean -> sharedPreferences.edit().putBoolean(key, value).apply()
        }
        saveExpiredTime(key, expire)
    }

    override fun <T> set(key: String, value: T) {
        set(key, value,CacheDuration.defaultExpireTime())
    }

    open fun isExpired(key: String): Boolean {
        // A missing deadline reads as 0, meaning the key never expires; e.g. deadline 65000 and
        // current time 65001 counts as expired.
        val expired = sharedPreferences.getLong(key + "_expired", 0)
        if (expired == 0L) {
            return false
        }
        return System.currentTimeMillis() > expired
    }

    // Stores the absolute expiry timestamp under the "_expired" companion key
    private fun saveExpiredTime(key: String, expired: Long) {
        val key1 = key + "_expired"
        // Only a positive duration writes a deadline, e.g. expire 60000 at time 5000 stores 65000;
        // otherwise any earlier deadline stays in place.
        if (expired > 0) {
            val expiredTime = System.currentTimeMillis() + expired
            sharedPreferences.edit().putLong(key1, expiredTime).apply()
        }
    }

    /**
     * Returning true makes get return the default and set do nothing; the base class never
     * intercepts.
     */
    open fun interceptCache(): Boolean {
        return false
    }

}
