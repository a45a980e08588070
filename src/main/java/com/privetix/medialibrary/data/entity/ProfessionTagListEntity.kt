/*
 * Wraps the answer's list of profession tags, which starts as an empty mutable list.
 */
package com.privetix.medialibrary.data.entity

import com.privetix.skeleton.module.media.entity.ProfessionTagEntity

/**
 * The profession tags a post can carry (api/tag/get_tag_list).
 */
class ProfessionTagListEntity {
    var list: MutableList<ProfessionTagEntity> = mutableListOf()
}
