/*
 * Provides the order holder's iv_order_finish ImageView as a function, and every call searches the
 * holder's view again.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

internal class FinishImage(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return finishImage
    }

    val finishImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_order_finish) as ImageView?
}
