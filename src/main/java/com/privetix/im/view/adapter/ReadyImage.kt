/*
 * Provides the order holder's iv_order_ready ImageView as a function, re-running findViewById on
 * each call.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

internal class ReadyImage(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return readyImage
    }

    val readyImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_order_ready) as ImageView?
}
