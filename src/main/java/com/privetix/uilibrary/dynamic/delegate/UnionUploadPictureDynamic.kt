/*
 * Selects the union upload picture layout; unlike the topic variants, no title click listener
 * reaches the base.
 */
package com.privetix.uilibrary.dynamic.delegate

import android.content.Context

import com.privetix.uilibrary.R

class UnionUploadPictureDynamic(context: Context, dynamicType: Int) : BaseUploadDynamicDelegate(context, dynamicType) {

    override val itemViewLayoutId: Int
        get() = R.layout.union_dy_item_upload_picture

}
