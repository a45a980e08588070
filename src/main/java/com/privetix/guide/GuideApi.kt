/*
 * Builds the Android base API URL by appending a fixed path to the configured host.
 */
package com.privetix.guide

import com.privetix.skeleton.urls.HostConfig

object GuideApi {
    val baseUrl = HostConfig.newApiHost + "api/base/app_android"
}
