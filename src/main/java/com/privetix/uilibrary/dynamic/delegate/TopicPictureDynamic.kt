/*
 * Selects the standard picture item layout for the inherited dynamic delegate.
 */
package com.privetix.uilibrary.dynamic.delegate

import com.privetix.uilibrary.R

/**
 * Defaults are page type 0 and no listener.
 */
class TopicPictureDynamic(pageType: Int = 0 , onTitleClickListener: OnTitleClickListener? = null) : BaseDynamicDelegate(pageType, onTitleClickListener) {

    override val itemViewLayoutId: Int
        get() = R.layout.topic_dy_item_standard_picture

}
