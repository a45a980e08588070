/*
 * Loads the search category tags and pushes the default selection to the view.
 * `SearchBusiness.getCategoryList(0)` emits a `CategoryListEntity`. `DefaultTagSelectMapper` first
 * sets the profession selection flags. The subscriber then marks the matching ability and platform
 * tags, builds one display name, and passes the chosen tags and ids to `IFilterTagViewView`. A
 * zero id means "no default" for each of the three tag kinds.
 */
package com.privetix.searchlibrary.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.searchlibrary.interfaces.IFilterTagViewView
import com.privetix.searchlibrary.model.SearchBusiness
import com.privetix.searchlibrary.model.entity.CategoryListEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy

class FilterTagViewPresenter : AbsPresenter<IFilterTagViewView>() {

    // 网络请求服务
    private val mSearchBusiness: SearchBusiness by lazy { SearchBusiness.getInstance() }

    fun getCategoryList(defaultProfessionId: Int, defaultAbilityId: Int, defaultPlatformId: Int) {
        mSearchBusiness.getCategoryList(0)
            .map(DefaultTagSelectMapper(defaultProfessionId = defaultProfessionId))
            .subscribeBy(onNext = { categoryListEntity ->
                var prefixTag = categoryListEntity.tagProfessionList[0].tagName
                var prefixTag3 = ""
                var prefixTag2 = ""
                var prefixTagId = categoryListEntity.tagProfessionList[0].tagId
                for (tagProfession in categoryListEntity.tagProfessionList) {
                    // If several tags share the default id, the last match wins for the name and
                    // id.
                    if (tagProfession.tagId == defaultProfessionId) {
                        tagProfession.isSelected = true
                        prefixTag = tagProfession.tagName
                        prefixTagId = tagProfession.tagId
                    }
                }
                if (defaultAbilityId != 0) {
                    for (tagAbility in categoryListEntity.tagAbilityList) {
                        if (tagAbility.tagId == defaultAbilityId) {
                            tagAbility.isSelected = true
                            prefixTag3 = tagAbility.tagName
                        }
                    }
                }
                if (defaultPlatformId != 0) {
                    for (tagPlatform in categoryListEntity.tagPlatformList) {
                        if (tagPlatform.tagId == defaultPlatformId) {
                            tagPlatform.isSelected = true
                            prefixTag2 = tagPlatform.tagName
                        }
                    }
                }
                mView.showSelectedTagName(prefixTag2 + prefixTag + prefixTag3)
                // 处理回显tag
                mView.showSelectedTags(if (defaultProfessionId > 0) TagEntity(prefixTagId, prefixTag, 1) else null, if (defaultAbilityId > 0) TagEntity(defaultAbilityId, prefixTag3, 3) else null, if (defaultPlatformId > 0) TagEntity(defaultPlatformId, prefixTag2, 2) else null)
                mView.updateSelection(prefixTagId, defaultAbilityId, defaultPlatformId)
            })
    }

    /**
     * Runs in the stream before `onNext`, so the profession flags are already set when the
     * subscriber reads the list.
     */
    private class DefaultTagSelectMapper(private val defaultProfessionId: Int) : Function<CategoryListEntity, CategoryListEntity> {
        override fun apply(t: CategoryListEntity): CategoryListEntity {
            return markSelectedProfession(t)
        }

        private fun markSelectedProfession(categoryList: CategoryListEntity): CategoryListEntity {
            val tagProfessionList = categoryList.tagProfessionList

            // 标记默认职业标签的选中状态，无默认值时选中第一个
            if (defaultProfessionId != 0) {
                for (tagProfession in tagProfessionList) {
                    // Clears every non-matching profession, so exactly the tags with the default
                    // id stay selected.
                    tagProfession.isSelected = tagProfession.tagId == defaultProfessionId
                }
            } else {
                // With no default, only the first profession is marked and the rest keep their
                // incoming flags.
                tagProfessionList[0].isSelected = true
            }
            return categoryList
        }
    }
}
