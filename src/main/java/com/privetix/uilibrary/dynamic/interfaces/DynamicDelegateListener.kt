/*
 * These are callbacks a feed row sends to its adapter. Each one carries the DynamicEntity, so the
 * receiver acts on that post without looking it up by position.
 */
package com.privetix.uilibrary.dynamic.interfaces

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity

/**
 * What a feed row asks of its adapter: comment on the post, reply to one of its comments, or open
 * the "more" sheet.
 */
interface DynamicDelegateListener {
    fun addComment(dynamicEntity: DynamicEntity)

    fun replyComment(did: String, commentId: String, name: String, bid: String, dynamicEntity: DynamicEntity)

    fun moreOperate(dynamicEntity: DynamicEntity)
}
