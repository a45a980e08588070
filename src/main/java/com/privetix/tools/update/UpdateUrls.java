/*
 * Update check endpoint, built from the configured API host with a trailing '?'.
 */
package com.privetix.tools.update;

import com.privetix.skeleton.urls.HostConfig;

public class UpdateUrls {

    public static final String APP_UPDATE_URL = HostConfig.newApiHost +"api/base/app_update?";

}
