/*
 * Typed, expiring preference cache, exposed through the ICommonCache interface without adding
 * behavior.
 */
package com.privetix.newaipai.preference.cache

import android.content.SharedPreferences
import com.privetix.skeleton.module.link.ICommonCache

class CommonCache(sharedPreferences: SharedPreferences) : PreferenceCache(sharedPreferences), ICommonCache {
}
