/*
 * Generic key-value store: reads fall back to a default value, and writes may take an expiry.
 */
package com.privetix.skeleton.module.link

interface IPreferenceCache {

    fun <T> get(key: String, defaultValue: T): T

    /**
     * @param expire 过期时间
     */
    fun <T> set(key: String, value: T, expire: Long)

    fun <T> set(key: String, value: T)

}
