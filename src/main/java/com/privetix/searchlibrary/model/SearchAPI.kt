/*
 * Holds the search and category endpoint URLs, each built by appending a fixed path to the
 * configured API host.
 */
package com.privetix.searchlibrary.model

import com.privetix.skeleton.urls.HostConfig

/**
 * SearchAPI
 *
 */

class SearchAPI {

    companion object {
        /**
         * The paths are appended with no slash in between, so HOST must end with one; these values
         * are computed when the companion object initializes.
         */
        val HOST = HostConfig.newApiHost
        val SEARCH_OPERATE_LIST = "${HOST}api/search/get_search_operate_list"
        val SEARCH_SERVICE = "${HOST}api/search/search_service"
        val SEARCH_MOVE = "${HOST}api/search/search_move"
        val SEARCH_TUTOR = "${HOST}api/search/search_tutor"

        val GET_CATEGORY_LIST = "${HOST}api/category/get_category_list"
        val GET_TUTORS_BY_TAG_ID = "${HOST}api/category/get_tutor_by_tagId"
        val GET_TRICKS_BY_TAG_ID = "${HOST}api/category/get_move_by_tagId"
        val GET_SERVICES_BY_TAG_ID = "${HOST}api/category/get_service_by_tagId"
    }
}
