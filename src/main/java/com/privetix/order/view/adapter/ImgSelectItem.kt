/*
 * Binds one selected local image in a recycler list, shows it with rounded corners, and sends taps
 * on the image or its delete icon to callbacks by position. Only items with a compressed or
 * original path use this delegate.
 */
package com.privetix.order.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.order.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory

/**
 * ImgSelectItem
 *
 * 图片选择 适配器
 *
 */
class ImgSelectItem(val delete: (position: Int) -> Unit = {}, val click: (position: Int) -> Unit = {}) : ItemViewDelegate<LocalMediaEntity> {

    override fun getLayoutId(): Int {
        return R.layout.order_layout_select_img
    }

    override fun convert(holder: ViewHolder?, t: LocalMediaEntity, position: Int) {
        val iv_img: ImageView? = holder?.getView(R.id.iv_img)
        val iv_delete: ImageView? = holder?.getView(R.id.iv_delete)

        SkeletonLocator.getComponent().imageLoader().displayImageWithOptions(getPath(t),
                iv_img,
                ImageRequestFactory.forResourceWithRadius(5, 15))
        // Each listener captures the position from this bind, so a callback reports the index
        // given to the latest convert call.
        iv_img?.setOnClickListener { click.invoke(position) }
        iv_delete?.setOnClickListener { delete.invoke(position) }
    }

    // Prefers the compressed file: if compressPath is null or empty and path is set, path is
    // returned. The !! relies on isForViewType having required one non-empty path.
    private fun getPath(localMedia: LocalMediaEntity): String = if (!TextUtils.isEmpty(localMedia.compressPath)) {
        localMedia.compressPath!!
    } else {
        localMedia.path!!
    }

    override fun isForViewType(item: LocalMediaEntity, position: Int): Boolean = !TextUtils.isEmpty(item.compressPath) || !TextUtils.isEmpty(item.path)

}
