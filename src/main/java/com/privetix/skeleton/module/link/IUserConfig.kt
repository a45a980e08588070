/*
 * Marks a preference cache for user configuration; it declares nothing new.
 */
package com.privetix.skeleton.module.link

interface IUserConfig : IPreferenceCache{ }
