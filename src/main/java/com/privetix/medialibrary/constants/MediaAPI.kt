/*
 * Builds the media library's endpoint URLs by appending fixed paths to one host from
 * HostConfig.newApiHost. Each URL is built once, when the companion object is first used.
 * CHECK_BAD_WORD is a var, so callers can reassign it at run time.
 */
package com.privetix.medialibrary.constants

import com.privetix.skeleton.urls.HostConfig

class MediaAPI {

    companion object {
        /**
         * The host is read once and joined with no separator, so it must end with a slash because
         * none of the paths start with one.
         */
        private val DOMAIN = HostConfig.newApiHost

        //推荐话题
        val PUBLISH_ENTRANCE_TOPIC = DOMAIN + "api/topic/entrance"
        //更多话题
        val TOPIC_LIST = DOMAIN + "api/topic/more_topic_list"
        //获取标签
        val GET_TAG_LIST = DOMAIN + "api/tag/get_tag_list"

        //我的绝招
        val GET_OWN_MOVE = DOMAIN + "api/move/get_own_move"
        //我的服务
        val GET_MY_SERVICE_LIST = DOMAIN + "api/service/get_my_service_list"
        //发布动态
        val BLOG_PUBLISH = DOMAIN + "api/blog/publish"
        //发布简历
        val PUBLISH_RESUME = DOMAIN + "api/blog/publish_resume"
        //发送简历
        val SEND_USER_RESUME = DOMAIN + "api/guild/send_user_resume"
        //超链白名单
        val HYPERLINK_WHITE_LIST = DOMAIN + "api/blog/get_white_platform_name"
        //检查敏感词
        var CHECK_BAD_WORD = DOMAIN + "api/blog/check_bad_word"
        //发布服务
        val PUBLISH_SERVICE = DOMAIN + "api/service/apply_service"
        //发布绝招
        val PUBLISH_TRICK = DOMAIN+ "api/move/create_move"
    }
}
