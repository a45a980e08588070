package com.privetix.uilibrary.dialog.entity

/**
 * The state the "more" action sheet offers its actions from. The flags are 1 for yes: following
 * the author, having collected the item, the item being the user's own. [isFollowShow] says
 * whether the follow action is offered on someone else's item.
 */
data class ActionEntity(val isFollow: Int, val isCollected: Int, val isOurs: Int,
                        val collectEntity: CollectEntity?, val isFollowShow: Boolean?)
