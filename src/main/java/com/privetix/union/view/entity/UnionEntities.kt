/*
 * Plain holders for the guild screens, filled by Gson from server JSON or built by the presenters.
 * Fields the server may omit are nullable. The var flags (select, isShowDelete, isCheck,
 * firstSpell) are screen state that can change after parsing; the presenters overwrite firstSpell
 * right after loading.
 */
package com.privetix.union.view.entity

import com.privetix.skeleton.module.union.entity.GuildGroupEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/** A resume sent to the guild (api/guild/get_guild_resume_manage). */
class GuideResumeSubmitItem(val guildResumeSubmit: GuildResumeSubmit)

/**
 * The resume content may be absent, so anything reading it must handle null.
 */
class GuildResumeSubmit(val id: Int, val resumeContentFormat: ResumeContentFormat?)

class ResumeContentFormat(
        val portraits: String?, val nickname: String?, val gender: Int?, val type: Int?,
        val liveType: Int?, val liveAge: String?, val intro: String?)

/** The "全部" row of the position filter. */
class GuildPositionAll(val title: String, var isCheck: Boolean)

/** api/guild/get_guild_live_platform */
class PlatformList(val list: List<TagEntity>)

/** api/guild/get_guild_info_detail */
class GuildData(val guild: GuildInfo?, val tag: ArrayList<TagEntity>?)

/**
 * Every field is nullable, so a detail reply with missing parts still yields a GuildInfo.
 */
class GuildInfo(
        val guildId: String?, val guildName: String?, val guildIntro: String?, val resourceCooperationInfo: String?,
        val famousAnchorInfo: String?, val honorInfo: String?)

/** api/guild/get_guild_logo */
class LogoEntity(val logoPic: String?)

class MemberUser(val bid: String?, val nickname: String?)

class GuildMember(val groupId: String?, val createTime: Long?, val status: Int?)

/** api/guild/get_guild_member_detail */
class MemberDetailEntity(val user: MemberUser?, val guildMember: GuildMember?, val guildGroup: GuildGroupEntity?)

/** api/guild/check_allow_login: status 1 lets the user into management; mobile gets the SMS code. */
class GuildManagerStatus(val status: Int, val mobile: String?, val guildId: String?)

/** api/guild/get_guild_permission */
class GuildPermissionEntity(val guildId: String?, val guildName: String?, val permission: List<String>?)

/** An audit result of a job post. */
class AuditEntity(val positionName: String, val reason: String, val date: String)

/** A guild notice as the notification list shows it. */
class NotificationEntity(val id: String, val title: String, val content: String, val date: String)

/** One group of the member list. */
class MemberGroup(val group: GroupItem, val members: List<Member>)

/**
 * Pairs a member-list group with its selection flag; parseMemberGroups starts every one
 * unselected.
 */
class GroupItem(val group: GuildGroupEntity?, var select: Boolean)

/** A guild member; firstSpell is the A-Z initial of the nickname, set by the presenter. */
class Member(val user: MemberUser?, val groupId: String?, var firstSpell: String = "#", var select: Boolean = false)

/**
 * Both flags default to false, and parseGroups leaves them that way; screens set them afterwards
 * to drive the tick and the delete icon.
 */
class UnionGroupEntity(val group: GuildGroupEntity?, var select: Boolean = false, var isShowDelete: Boolean = false)

/** Who got a notice (api/guild/guild_notify_recipient). */
class Receiver(val user: MemberUser?, var firstSpell: String = "#")

enum class ChoiceType {
    SELECT_ALL, NORMAL
}
