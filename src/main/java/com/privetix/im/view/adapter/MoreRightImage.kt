/*
 * Returns the order holder's iv_more_right ImageView on each invoke, searching the view tree again
 * every time.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

internal class MoreRightImage(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return moreRightImage
    }

    val moreRightImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_more_right) as ImageView?
}
