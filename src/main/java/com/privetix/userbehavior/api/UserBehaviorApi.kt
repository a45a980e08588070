/*
 * Builds the endpoint URL strings for user actions such as following, collecting, liking, comment
 * likes, browse counts and deleting posts. Every endpoint appends a fixed path to the shared HOST
 * base, so changing that base moves all of them together.
 */
package com.privetix.userbehavior.api

import com.privetix.skeleton.urls.HostConfig

/**
 * Holds no instance members; callers read the URLs from the companion without creating an
 * instance.
 */
class UserBehaviorApi : HostConfig() {
    companion object {
        /**
         * Computed once, when the companion initializes, by appending "api/" to newApiHost. Every
         * constant below is built from this value and is not recomputed afterwards.
         */
        val HOST = HostConfig.newApiHost + "api/"

        /**
         * 关注
         */
        val FOLLOW_IDOL = HOST + "home/follow_idol"

        /**
         * 取消关注
         */
        val CANCEL_FOLLOW_IDOL = HOST + "home/cancel_follow_idol"

        /**
         * 收藏视频
         */
        val COLLECT_EVENT = HOST + "blog/collection"

        /**
         * 取消收藏视频
         */
        val UNCOLLECT_EVENT = HOST + "blog/unCollection"

        /**
         * 移动到其他文件夹
         */
        val TRICK_COLLECT_EVENT = HOST + "collection/do_move_collection"

        /**
         * 收藏服务
         */
        val SERVICE_COLLECT_EVENT = HOST + "collection/do_service_collection"

        /**
         * 点赞
         */
        val UPVOTE_EVENT = HOST + "blog/like"

        /**
         * 取消点赞
         */
        val UN_UPVOTE_EVENT = HOST + "blog/unlike"

        /**
         * 评论点赞
         */
        val COMMENT_LIKE = HOST + "comment/comment_like"

        /**
         * 评论取消点赞
         */
        val COMMENT_CANCEL_LIKE = HOST + "comment/comment_cancel_like"

        /**
         * 增加视频播放量
         */
        val ADD_BROWSE_NUM = HOST + "blog/add_browse_num"

        /**
         * 删除动态
         */
        val DELETE_DYNAMIC = HOST + "blog/delete_blog"
    }
}
