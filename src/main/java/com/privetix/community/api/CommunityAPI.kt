/*
 * Builds the community endpoint URLs by appending fixed paths to HostConfig.newApiHost. Each value
 * is computed once, when the companion object is first used.
 */
package com.privetix.community.api

import com.privetix.skeleton.urls.HostConfig

class CommunityAPI{

    companion object {

        val HOST = HostConfig.newApiHost
        /**
         * No separator is inserted between HOST and the path, so the slash before "api/" has to
         * come from the HOST value itself.
         */
        val TOPIC_LIST = "${HOST}api/topic/list"

        val HOT_BLOG_LIST = "${HOST}api/blog/hot_blog"
        val FOLLOWER_BLOG_LIST = "${HOST}api/blog/follower_blog"
        val DYNAMIC_DETAIL = "${HOST}api/blog/detail_blog"
        val DYNAMIC_COMMENT_LIST = "${HOST}api/comment/list"
        val DYNAMIC_LIKE_LIST = "${HOST}api/comment/user_like_list"
        val DYNAMIC_COMMENT_INFO = "${HOST}api/comment/comment_info"

        val UNION_HOST_POSITION = "${HOST}api/guild/get_guild_hot_position"
        val UNION_SQUARE = "${HOST}api/guild/get_guild_square"
        val CHECK_GUILD_APPLY_POWER = "${HOST}api/guild/check_guild_apply_power"

        val PUBLISH_ENTRANCE_TOPIC = "${HOST}api/topic/entrance"

        val CHECK_ENTRY_RESUME_POWER = "${HOST}api/blog/check_publish_resume"

    }
}
