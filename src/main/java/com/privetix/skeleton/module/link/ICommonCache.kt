/*
 * Marks a key-value preference cache for common data; it adds no members.
 */
package com.privetix.skeleton.module.link

interface ICommonCache : IPreferenceCache
