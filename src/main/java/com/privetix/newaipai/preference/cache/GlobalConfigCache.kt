/*
 * Typed, expiring preference cache, exposed through the IGlobalConfig interface without adding
 * behavior.
 */
package com.privetix.newaipai.preference.cache

import android.content.SharedPreferences
import com.privetix.skeleton.module.link.IGlobalConfig

class GlobalConfigCache(sharedPreferences: SharedPreferences) : PreferenceCache(sharedPreferences), IGlobalConfig {
}
