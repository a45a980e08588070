package com.privetix.uilibrary.dialog.entity

/**
 * What a collect, follow, report or delete action of the action sheet acts on: [type] is a
 * DialogType collect kind, [id] the post, trick or service, [userId] its author.
 */
data class CollectEntity(val type: Int, val id: Int, val userId: Int)
