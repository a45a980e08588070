/*
 * Builds the feed adapter for upload pages. It registers one delegate per blog type for
 * DynamicEntity and sends items to them through UploadDynamicClassLinker. Picture and video items
 * get upload-specific delegates, while text items reuse the regular text delegate.
 */
package com.privetix.uilibrary.dynamic.adapter

import android.content.Context
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import com.privetix.uilibrary.dynamic.delegate.TopicTextDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicUploadPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.TopicUploadVideoDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionUploadPictureDynamic
import com.privetix.uilibrary.dynamic.delegate.UnionUploadVideoDynamic

class UploadDynamicAdapter(context: Context, list: MutableList<DynamicEntity>,
                           pageType: Int = 1, onTitleClickListener: BaseDynamicDelegate.OnTitleClickListener? = null) : DynamicFeedAdapter(list, pageType, onTitleClickListener, false) {
    init {
        // Each delegate's listener is set to this adapter. The linker must return only these five
        // classes, because MultiType resolves each item's returned class against this
        // registration.
        register(DynamicEntity::class.java)
                .to(
                        TopicTextDynamic(pageType, onTitleClickListener).setDelegateListener(this),
                        TopicUploadPictureDynamic(context, pageType, onTitleClickListener).setDelegateListener(this),
                        TopicUploadVideoDynamic(context, pageType, onTitleClickListener).setDelegateListener(this),
                        UnionUploadPictureDynamic(context, pageType).setDelegateListener(this),
                        UnionUploadVideoDynamic(context, pageType).setDelegateListener(this)
                )
                .withClassLinker(UploadDynamicClassLinker)
    }
}
