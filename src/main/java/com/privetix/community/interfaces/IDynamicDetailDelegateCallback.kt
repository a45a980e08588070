/*
 * Row-level actions that CommentItemBinder calls on the detail screen; DynamicCommentCallback
 * gives defaults for every one of them. Ids arrive as nullable strings, so each implementation
 * decides how to treat a missing one.
 */
package com.privetix.community.interfaces

import com.privetix.base.network.ResponseCallback
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity

/** What a comment row asks of the post's detail screen. */
interface IDynamicDetailDelegateCallback {
    fun likeComment(did: String?, commentId: String?)
    fun cancelLikeComment(did: String?, commentId: String?)
    fun updateLikeNum(commentId: String?, likeNum: Int, isLiked: Boolean)
    fun toLogin()
    fun replyComment(nickname: String, commentId: String, blogBid: String?, bid: String?)
    fun loadMoreReply(did: String?, commentId: String, callback: ResponseCallback<DynamicCommentItemEntity>)
    fun refreshItem(position: Int)
}
