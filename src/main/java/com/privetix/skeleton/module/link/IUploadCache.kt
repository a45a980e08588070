/*
 * Marks a preference cache for upload data, with no members of its own.
 */
package com.privetix.skeleton.module.link

interface IUploadCache : IPreferenceCache{

}
