/*
 * A multi-type list delegate that draws the add-picture slot and forwards taps on it to the
 * supplied callback.
 */
package com.privetix.order.view.adapter

import android.text.TextUtils
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.order.R
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

/**
 * 添加图片: the empty slot; a tap asks for a picture.
 */
class AddImgItem(val add: () -> Unit) : ItemViewDelegate<LocalMediaEntity> {

    override fun getLayoutId(): Int = R.layout.order_layout_add_img

    /**
     * The slot is any entity with neither a compressed nor an original path, so real pictures go
     * to the other delegates.
     */
    override fun isForViewType(item: LocalMediaEntity, position: Int): Boolean =
            TextUtils.isEmpty(item.compressPath) && TextUtils.isEmpty(item.path)

    override fun convert(holder: ViewHolder?, t: LocalMediaEntity, position: Int) {
        holder?.itemView?.setOnClickListener { add.invoke() }
    }
}
