package com.privetix.skeleton.module.usercenter.entity

import com.privetix.skeleton.module.findservice.entity.TutorEntity

/** One visit of a user to my page: when it last happened, and how many times. */
data class VisitorLogEntity(var lastViewTime: String? = null, var viewNum: String? = null)

/** A tutor in the visitor, following or fans lists, with their tags and last visit. */
data class VisitorUtilEntity(var user: BaseUserInfo? = null, var tutor: TutorEntity? = null,
                             var tags: List<TagEntity>? = null, var viewLog: VisitorLogEntity? = null)

/** A plain user in the visitor, following or fans lists. */
data class UserEntityParse(var user: BaseUserInfo? = null, var viewLog: VisitorLogEntity? = null)

/** One row of home/idol_list or home/fans_list. */
data class IdolEntityParse(var user: BaseUserInfo? = null, var tutor: TutorEntity? = null,
                           var tagList: List<TagEntity>? = null)

/** Visit counts of my page. */
data class BrowseStatisticEntity(var totalBrowse: Int = 0, var todayBrowse: Int = 0, var todayVisitor: Int = 0)

/** Visitors of one day: the day's label and its visits. */
data class VisitorDayEntity(var date: String? = null, var viewList: List<VisitorUtilEntity> = ArrayList())

/** Answer of home/home_browse: the counts and the visitors by day. */
data class VisitorInfoEntity(var browseStatistic: BrowseStatisticEntity? = null, var list: List<VisitorDayEntity> = ArrayList())
