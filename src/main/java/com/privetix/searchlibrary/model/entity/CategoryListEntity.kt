/*
 * Holds the category answer's profession, ability and platform tags as three mutable lists, each
 * starting empty rather than null.
 */
package com.privetix.searchlibrary.model.entity

import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * The category tags: professions, abilities (of the asked profession) and platforms.
 */
class CategoryListEntity {
    var tagProfessionList: MutableList<TagEntity> = ArrayList()
    var tagAbilityList: MutableList<TagEntity> = ArrayList()
    var tagPlatformList: MutableList<TagEntity> = ArrayList()
}
