/*
 * Exposes the order holder's tv_order_title TextView as a function, re-querying the view on every
 * call.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class TitleText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return titleText
    }

    val titleText: TextView?
        get() = holder.view.findViewById(R.id.tv_order_title) as TextView?
}
