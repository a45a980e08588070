/*
 * Selects the upload video item layout for the upload delegate base.
 */
package com.privetix.uilibrary.dynamic.delegate

import android.content.Context

import com.privetix.uilibrary.R

/**
 * The second argument is named dynamicType here, but it fills the same base slot that the picture
 * variant calls pageType.
 */
class TopicUploadVideoDynamic(context: Context, dynamicType: Int, onTitleClickListener: OnTitleClickListener?) : BaseUploadDynamicDelegate(context, dynamicType, onTitleClickListener) {

    override val itemViewLayoutId: Int
        get() = R.layout.topic_dy_item_upload_video

}
