/*
 * Holds the home page endpoint URLs, each built by appending a path to HostConfig.newApiHost when
 * the class is first loaded.
 */
package com.privetix.homepage.modle

import com.privetix.skeleton.urls.HostConfig

class HomePageAPI {

    companion object {

        val GET_HOME_PAGE_UPPER = HostConfig.newApiHost + "api/index"

        val GET_HOME_PAGE_TUTOR = HostConfig.newApiHost + "api/index/guess_you_like"

        //check tutor status
        val CHECK_TUTOR_STATUS = HostConfig.newApiHost + "api/home/check_tutor_status"
    }

}
