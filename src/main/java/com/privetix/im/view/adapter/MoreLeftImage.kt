/*
 * Exposes the order holder's iv_more_left ImageView through invoke, where the nullable cast gives
 * null when the id is absent but throws if it names another view type.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

internal class MoreLeftImage(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return moreLeftImage
    }

    val moreLeftImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_more_left) as ImageView?
}
