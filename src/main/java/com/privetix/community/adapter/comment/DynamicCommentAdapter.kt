/*
 * Shows a list of comment entities through a MultiTypeAdapter. Every item is a
 * DynamicCommentItemEntity drawn by one CommentItemBinder, which receives the callback, mBid and
 * mIsAnonymous unchanged.
 */
package com.privetix.community.adapter.comment

import com.privetix.community.adapter.comment.item.CommentItemBinder
import com.privetix.community.interfaces.IDynamicDetailDelegateCallback
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import me.drakeet.multitype.MultiTypeAdapter

class DynamicCommentAdapter(data: List<DynamicCommentItemEntity>,
                            callback: IDynamicDetailDelegateCallback,
                            mBid: String, mIsAnonymous: Boolean)
    : MultiTypeAdapter(data) {

    /**
     * Registration runs in init, so the binder is in place before the adapter is asked for item
     * types.
     */
    init {
        register(DynamicCommentItemEntity::class.java, CommentItemBinder(callback, mBid, mIsAnonymous))
    }
}
