/*
 * Returns the order holder's tv_order_detail TextView on each invoke, or null when the view tree
 * lacks that id.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class DetailText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return detailText
    }

    val detailText: TextView?
        get() = holder.view.findViewById(R.id.tv_order_detail) as TextView?
}
