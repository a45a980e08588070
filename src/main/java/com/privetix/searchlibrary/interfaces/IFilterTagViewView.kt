/*
 * Callbacks for the browse-by-tags page: the chosen tags' name text, the chosen profession,
 * ability and platform tags (any of which may be null), and the ids to update the selection with.
 */
package com.privetix.searchlibrary.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * The browse-by-tags page: the chosen tags' names and the pages for them.
 */
interface IFilterTagViewView : ViewMarker {
    fun showSelectedTagName(s: String)

    fun showSelectedTags(professionTag: TagEntity?, abilityTag: TagEntity?, platformTag: TagEntity?)

    fun updateSelection(professionId: Int, defaultAbilityId: Int, defaultPlatformId: Int)
}
