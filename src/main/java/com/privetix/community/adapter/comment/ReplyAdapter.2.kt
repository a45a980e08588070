package com.privetix.community.adapter.comment

import android.view.View
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentEntity
import com.privetix.skeleton.utils.StringUtils
import com.privetix.uilibrary.view.spantextview.SpreadTextView

class ReplyAdapter {

    /** Opens the commenter's user page unless the comment is anonymous or the commenter is the current user. */
    class UserClickListener(private val isAnonymous: Boolean,
                            private val entity: DynamicCommentEntity,
                            private val holder: ReplyViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!isAnonymous) {
                if (!SkeletonLocator.getUserCenter().getLoginUserBid().equals(entity.user?.bid)) {
                    SkeletonLocator.getMediaModule()?.userBadge?.openUserCenter(holder.itemView.context, entity.user?.bid)
                }
            }
        }
    }

    /** Toggles the like state of the comment and refreshes the like counter. */
    class LikeClickListener(private val entity: DynamicCommentEntity,
                            private val holder: ReplyViewHolder) : View.OnClickListener {

        override fun onClick(v: View?) {
            // commentBlog and its isLike and likeNum must be non-null, or the !! throws.
            if (entity.commentBlog?.isLike!! == 0) {
                entity.commentBlog?.setLikeNum(entity.commentBlog?.getLikeNum()!! + 1)
                entity.commentBlog?.isLike = 1
            } else {
                // The count never goes below zero: 5 becomes 4, and 1 or 0 becomes 0.
                entity.commentBlog?.setLikeNum(if (entity.commentBlog?.getLikeNum()!! <= 1) 0 else entity.commentBlog?.getLikeNum()!! - 1)
                entity.commentBlog?.setIsLike(0)
            }
            if (entity.commentBlog?.likeNum!! > 0) {
                // The count is formatted with a 10000 threshold and one decimal. Zero shows empty
                // text rather than "0".
                holder.likeNum?.text = StringUtils.getFormatCount(entity.commentBlog?.getLikeNum()!!, 10000.0, 1)
            } else {
                holder.likeNum?.text = ""
            }
            holder.likeNum?.setLikeStatus(entity.commentBlog?.isLike!! != 0, false, true)
        }
    }

    class ExpandListener(private val entity: DynamicCommentEntity) : SpreadTextView.OnSpreadClickListener {

        override fun onClick() {
            // The expansion is stored on the entity, so it outlives this view.
            entity.isShowAll = true
        }
    }
}
