package com.privetix.skeleton.module.union.entity

/** A member group of a guild. */
data class GuildGroupEntity(val groupId: String? = null, val groupName: String? = null, val sort: Int = 0)
