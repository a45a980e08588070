/*
 * Holds a single field, the platform name, which starts as an empty string.
 */
package com.privetix.medialibrary.data.entity

/**
 * A white-listed link's platform name (api/blog/get_white_platform_name).
 */
class HyperLinkEntity {
    var platformName: String = ""
}
