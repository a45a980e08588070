/*
 * An RxJava mapping step that sets every incoming CategoryListEntity's tagProfessionList to the
 * profession list given at construction, then passes that same entity on rather than building a
 * new one.
 */
package com.privetix.searchlibrary.binding

import com.privetix.searchlibrary.model.entity.CategoryListEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import io.reactivex.functions.Function

class TagProfessionAttacher(private val professions: MutableList<TagEntity>) :
    Function<CategoryListEntity, CategoryListEntity> {

    override fun apply(t: CategoryListEntity): CategoryListEntity {
        return t.attachProfessions()
    }

    private fun CategoryListEntity.attachProfessions(): CategoryListEntity {
        this.tagProfessionList = professions
        return this
    }
}
