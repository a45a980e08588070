/*
 * Selects the standard text item layout for the inherited dynamic delegate.
 */
package com.privetix.uilibrary.dynamic.delegate

import com.privetix.uilibrary.R

/**
 * There are no defaults here, so both arguments are required.
 */
class TopicTextDynamic(pageType: Int , onTitleClickListener: OnTitleClickListener?) : BaseDynamicDelegate(pageType, onTitleClickListener) {

    override val itemViewLayoutId: Int
        get() = R.layout.topic_dy_item_standard_text

}
