/*
 * Marks a preference cache for global settings; it adds no members.
 */
package com.privetix.skeleton.module.link

interface IGlobalConfig : IPreferenceCache
