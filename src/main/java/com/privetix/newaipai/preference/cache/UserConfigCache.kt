package com.privetix.newaipai.preference.cache

import android.content.SharedPreferences
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.link.IUserConfig

/**
 * Logged out, reads give the default and writes are dropped, while values already stored remain.
 */
class UserConfigCache(sharedPreferences: SharedPreferences)
    : PreferenceCache(sharedPreferences), IUserConfig {

    // Bypass the cache while no user is logged in
    override fun interceptCache(): Boolean {
        return !SkeletonLocator.getUserCenter().isLogin
    }
}
