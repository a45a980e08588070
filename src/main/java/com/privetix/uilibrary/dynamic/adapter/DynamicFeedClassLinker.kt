/*
 * Chooses, for each feed entity, the binder class that renders it, keyed on the blog's type.
 * MultiType calls index for every item and looks the returned class up among the binders
 * registered for DynamicEntity, so each class returned here must have been registered.
 */
package com.privetix.uilibrary.dynamic.adapter

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.uilibrary.dynamic.delegate.TopicPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicTextDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicVideoDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionVideoDynamic
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

class DynamicFeedClassLinker : ClassLinker<DynamicEntity> {
    override fun index(position: Int, entity: DynamicEntity): Class<out ItemViewBinder<DynamicEntity, *>> =
        when (entity.blog.blogType) {
            1 -> {
                TopicTextDynamic::class.java
            }
            // 图文
            2 -> {
                TopicPictureDynamic::class.java
            }
            // 视频
            3 -> {
                TopicVideoDynamic::class.java
            }
            // 联盟图文
            4 -> {
                UnionPictureDynamic::class.java
            }
            // 联盟视频
            5 -> {
                UnionVideoDynamic::class.java
            }
            else -> {
                // Type 1 and any unlisted type, such as 0, both fall back to the text binder, so
                // unexpected values still render.
                TopicTextDynamic::class.java
            }
        }
}
