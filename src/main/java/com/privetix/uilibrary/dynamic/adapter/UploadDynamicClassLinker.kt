/*
 * Picks the upload-page delegate class for each feed entity from its blog type. It follows the
 * same numbering as the regular feed linker, but returns upload picture and video delegates. As an
 * object holding no state, a single instance serves every adapter that uses it.
 */
package com.privetix.uilibrary.dynamic.adapter

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import com.privetix.uilibrary.dynamic.delegate.TopicTextDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicUploadPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicUploadVideoDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionUploadPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionUploadVideoDynamic
import me.drakeet.multitype.ClassLinker

object UploadDynamicClassLinker : ClassLinker<DynamicEntity> {
    /**
     * Every branch must name a subclass of BaseDynamicDelegate that UploadDynamicAdapter has
     * registered.
     */
    override fun index(position: Int, entity: DynamicEntity): Class<out BaseDynamicDelegate> =
            when(entity.blog.blogType) {
                1 -> {
                    TopicTextDynamic::class.java
                }
                // 图文
                2 -> {
                    TopicUploadPictureDynamic::class.java
                }
                // 视频
                3 -> {
                    TopicUploadVideoDynamic::class.java
                }
                // 联盟图文
                4 -> {
                    UnionUploadPictureDynamic::class.java
                }
                // 联盟视频
                5 -> {
                    UnionUploadVideoDynamic::class.java
                }
                else -> {
                    // Unlisted blog types go to the text delegate, the same as type 1.
                    TopicTextDynamic::class.java
                }
            }
}
