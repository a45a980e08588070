package com.privetix.skeleton.module.union.entity

/** A notice sent to guild members (api/guild/guild_notify_list); createTime in seconds. */
class GuildMessageEntity(val id: String, val title: String?, val content: String?, val createTime: Long, val receiverCount: Int = 0)
