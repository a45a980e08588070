/*
 * Typed, expiring preference cache, exposed through the IUploadCache interface without adding
 * behavior.
 */
package com.privetix.newaipai.preference.cache

import android.content.SharedPreferences
import com.privetix.skeleton.module.link.IUploadCache

class UploadCache(sharedPreferences: SharedPreferences) : PreferenceCache(sharedPreferences), IUploadCache {
}
