/*
 * Same pair of calls as the trick publish screen: whole TagEntity lists go in, and nothing here
 * returns the picks.
 */
package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * The service category screen: its category tags and the ability/platform tags of the chosen ones.
 */
interface IServiceSetCategoryView : ViewMarker {
    fun setTagList(tagList: List<TagEntity>)

    fun setAbilityList(abilityList: List<TagEntity>)
}
