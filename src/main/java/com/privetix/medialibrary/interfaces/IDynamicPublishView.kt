/*
 * Adds the editor's callbacks to the shared view: showData delivers the profession tags and the
 * topic list in one call, and the two showOverridLoading overloads differ only by a content
 * string.
 */
package com.privetix.medialibrary.interfaces

import com.privetix.medialibrary.data.entity.ProfessionTagListEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity

/**
 * The post editor: its tags and topics, a checked link, the upload progress and the end of a
 * publish.
 */
interface IDynamicPublishView : IDynamicPublishBaseView {
    fun showData(professionTagEntity: ProfessionTagListEntity, topicList: List<DynamicTopicEntity>)

    fun insertHyperLink(content: String, isChange: Boolean)

    fun showOverridLoading(isShow: Boolean)

    fun showOverridLoading(isShow: Boolean, content: String)

    fun publishSuccess()
}
