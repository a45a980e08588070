/*
 * Binds a post's media for layouts that may hold a single-picture view or a video-cover view, and
 * falls back to BaseDynamicDelegate's binding otherwise. The context is kept so that
 * DynamicImageLoader can load into these views.
 */
package com.privetix.uilibrary.dynamic.delegate

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.uilibrary.R
import com.privetix.uilibrary.dynamic.util.DynamicImageLoader

/**
 * Feed rows of the user's own page, where a post may still be uploading from local files: a single
 * picture is shown at its own shape and a video cover is loaded from any path.
 */
abstract class BaseUploadDynamicDelegate(protected val context: Context, pageType: Int, onTitleClickListener: OnTitleClickListener? = null) :
        BaseDynamicDelegate(pageType, onTitleClickListener) {

    override fun bindMedia(holder: ViewHolder, entity: DynamicEntity) {
        val images = entity.blogImageCollection?.imageList
        val single = holder.getView<ImageView?>(R.id.iv_dy_single_pic)
        if (single != null) {
            // Exactly one image uses the single view and hides the grid. Zero images or several
            // fall through, and the single view is hidden first so a recycled row shows no stale
            // picture.
            if (images != null && images.size == 1) {
                single.visibility = View.VISIBLE
                DynamicImageLoader.loadDynamicImage(context, single, images[0], entity.blog.blogType)
                holder.getView<View?>(R.id.rv_dy_pics)?.visibility = View.GONE
                return
            }
            single.visibility = View.GONE
        }
        val cover = holder.getView<ImageView?>(R.id.iv_dy_video_cover)
        // A layout with a cover view never reaches the base binding, and a null cover path is
        // passed to the loader as it is.
        if (cover != null) {
            DynamicImageLoader.loadVideoCover(context, entity.blogVideo?.cover, cover)
            return
        }
        // Reached only when there is no cover view and either there is no single view or the post
        // does not have exactly one image.
        super.bindMedia(holder, entity)
    }
}
