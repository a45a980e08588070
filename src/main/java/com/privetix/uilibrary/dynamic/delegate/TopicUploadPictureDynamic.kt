/*
 * Selects the upload picture item layout for the upload delegate base.
 */
package com.privetix.uilibrary.dynamic.delegate

import android.content.Context

import com.privetix.uilibrary.R

/**
 * The context and page type pass unchanged to the upload base.
 */
class TopicUploadPictureDynamic(context: Context, pageType: Int, onTitleClickListener: OnTitleClickListener?) : BaseUploadDynamicDelegate(context, pageType, onTitleClickListener) {

    override val itemViewLayoutId: Int
        get() = R.layout.topic_dy_item_upload_picture

}
