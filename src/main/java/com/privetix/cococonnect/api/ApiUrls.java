/*
 * Builds endpoint address strings by appending fixed paths to host prefixes inherited from
 * HostConfig.
 */
package com.privetix.cococonnect.api;

import com.privetix.skeleton.urls.HostConfig;

public class ApiUrls extends HostConfig {
    public static final String LOGIN_URL = regHost + "privetix_login";
    public static final String TOKEN_URL = wwwHost + "interoom.php?action=getToken";

    public static final String IM_TOKEN_URL = newApiHost + "api/account_system/get_im_token";
}
