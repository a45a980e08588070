/*
 * Holds the absolute URLs of the tutor, trick and service endpoints used by the find-service
 * module, kept on a companion object so callers can use them without creating an instance.
 */
package com.privetix.findservice.modle

import com.privetix.skeleton.urls.HostConfig

class FindServiceAPI {

    /**
     * Every endpoint is a path appended to HostConfig.newApiHost, so changing the host moves
     * them all. Values are built once, when the companion initializes.
     */
    companion object {
        /**
         * Each value is plain string concatenation, so the host must end with a slash for the path
         * to join correctly.
         */
        val GET_TUTOR_PROFESSION_TAG_LIST = HostConfig.newApiHost + "api/tutor/get_tutor_profession_tag_list"
        val GET_ABILITY_PLATFORM_LIST = HostConfig.newApiHost + "api/tutor/get_ability_and_platform_tag_list_by_professionId"
        val GET_EDIT_TRICK_DETAIL = HostConfig.newApiHost + "api/move/get_edit_move_details"
        val GET_EDIT_SERVICE_DETAIL = HostConfig.newApiHost + "api/service/service_edit_detail"
        val GET_SERVICE_COVER_LIST = HostConfig.newApiHost + "api/service/recommend_cover_image"
        val GET_MY_SERVICE_LIST = HostConfig.newApiHost + "api/service/get_my_service_list"
        val GET_MY_TRICK_LIST = HostConfig.newApiHost + "api/move/get_own_move"
        val MODIFY_TRICK_STATUS = HostConfig.newApiHost + "api/move/modify_move_status"
        val MODIFY_SERVICE_STATUS = HostConfig.newApiHost + "api/service/operate_service_status"
        val PUBLISH_TRICK = HostConfig.newApiHost + "api/move/create_move"
    }

}
