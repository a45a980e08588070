/*
 * Adapts the row-level IDynamicDetailDelegateCallback to the comment fragment's own methods. The
 * defaults map each row call to update, reply, getCommentReplies or like, turning null strings
 * into empty ones. Likes are sent straight to the user behaviour module, and login goes through
 * the router, so implementers supply only the abstract methods.
 */
package com.privetix.community.interfaces

import com.privetix.base.network.ResponseCallback
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.userbehavior.action.UserBehaviorBusiness

/**
 * The comment list's callback as DynamicCommentFragment writes it; the rows' calls reach it through
 * IDynamicDetailDelegateCallback. Comment likes go to the user behaviour module.
 */
interface DynamicCommentCallback : IDynamicDetailDelegateCallback {
    fun update(index: Int)
    fun share()
    fun getCommentReplies(did: String, commentId: String, callback: ResponseCallback<DynamicCommentItemEntity>)
    fun reply(nickname: String, commentId: String, blogBid: String, bid: String)
    fun answerReward(did: String, commentId: String)
    fun coinReward(did: String, commentId: String)
    fun like(commentId: String, likeNum: Int, isLiked: Boolean)

    override fun likeComment(did: String?, commentId: String?) {
        (SkeletonLocator.getComponent().userBehaviorModule().behaviorReporter as UserBehaviorBusiness).commentLike(did!!.toInt(), commentId!!.toInt())
    }

    override fun cancelLikeComment(did: String?, commentId: String?) {
        (SkeletonLocator.getComponent().userBehaviorModule().behaviorReporter as UserBehaviorBusiness).commentUnLike(did!!.toInt(), commentId!!.toInt())
    }

    /**
     * A null commentId is passed on as "".
     */
    override fun updateLikeNum(commentId: String?, likeNum: Int, isLiked: Boolean) = like(commentId ?: "", likeNum, isLiked)

    override fun toLogin() {
        // Navigation uses the app context from SkeletonLocator, not the caller's context.
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.LOGIN).navigate(SkeletonLocator.getContext())
    }

    override fun replyComment(nickname: String, commentId: String, blogBid: String?, bid: String?) =
            reply(nickname, commentId, blogBid ?: "", bid ?: "")

    override fun loadMoreReply(did: String?, commentId: String, callback: ResponseCallback<DynamicCommentItemEntity>) =
            getCommentReplies(did ?: "", commentId, callback)

    override fun refreshItem(position: Int) = update(position)
}
