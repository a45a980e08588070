/*
 * Gives the order holder's tv_order_serving TextView on each invoke, and nothing is cached between
 * calls.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class ServingText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return servingText
    }

    val servingText: TextView?
        get() = holder.view.findViewById(R.id.tv_order_serving) as TextView?
}
