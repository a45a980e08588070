/*
 * A single-method callback for a tap on a comment line, carrying the ids and the nickname needed
 * to start a reply to that comment.
 */
package com.privetix.uilibrary.dynamic.interfaces

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity

/**
 * Told when a comment shown under a post is tapped, to reply to its author.
 */
interface IDynamicDellegateListener {
    fun onReplyCommentClick(did: String, commentId: String, nickname: String, bid: String, entity: DynamicEntity)
}
