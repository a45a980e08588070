/*
 * Returns the tutor holder's iv_img_url ImageView on each invoke, searching holder.view every time
 * rather than caching it.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

class ImgUrlImage(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return imgUrlImage
    }

    val imgUrlImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_img_url) as ImageView?
}
