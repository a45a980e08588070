/*
 * Returns the order holder's iv_order_serving ImageView through invoke, freshly found and null if
 * the id is missing.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

internal class ServingImage(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return servingImage
    }

    val servingImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_order_serving) as ImageView?
}
