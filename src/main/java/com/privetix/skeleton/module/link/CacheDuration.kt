/*
 * A Kotlin object whose single function always returns 0 as the default expiry.
 */
package com.privetix.skeleton.module.link

/**
 * Default lifetime of a cached value: 0, for which no expiry time is stored, so the value keeps.
 */
object CacheDuration {
    fun defaultExpireTime(): Long = 0
}
