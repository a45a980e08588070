/*
 * Row models for the personal page and the review list: a PageTitle heads each section, and the
 * other classes are the rows under it. PersonalPageDesc and ArrowEntity carry mutable expand
 * flags, so the state stays with the row object rather than with the view that shows it.
 */
package com.privetix.usercenter.data.entity

import com.privetix.skeleton.module.usercenter.entity.TagEntity

/** Section of a personal page or review list that a PageTitle heads. */
enum class PageTitleType { DESC, GUILD, SERVICE, TRICK, DYNAMIC, WONDERFUL_EVALUATE, LATEST_EVALUATE }

/** What an empty-section placeholder's action edits. */
enum class EditType { EDIT_USER_INTRO, EDIT_TUTOR_INTRO, EDIT_PUBLISH_DYNAMIC }

/** A section title: num < 0 shows no count; moreText replaces the arrow of the "more" control. */
class PageTitle(val type: PageTitleType,
                val titleName: String,
                val num: Int = -1,
                val isShowMore: Boolean = false,
                val isShowSpace: Boolean = true,
                val moreText: String? = null,
                val isShowDivider: Boolean = false)

/** An intro with its tags; expansion state is kept for recycled rows. */
class PersonalPageDesc(val desc: String, val tagEntities: List<TagEntity> = ArrayList()) {
    /**
     * Both flags start false and belong to whatever binds the row.
     */
    var isExpand = false
    var canExpand = false
}

/** Placeholder of an empty section with an action label (empty: no action shown). */
class EditPersonalDesc(val type: EditType, val desc: String, val editText: String)

/** The expand/collapse arrow under the review tags. */
class ArrowEntity(var isExpand: Boolean = false)

/** Review summary shown above the review tags. */
class EvaluateContent {
    /**
     * The count is nullable and starts at 0, and the two strings start empty, not null.
     */
    var evaluateNum: Int? = 0
    var favorableRateFormat: String = ""
    var overallRating: String = ""
}
