/*
 * Exposes the order holder's tv_order_start TextView as a function, searching holder.view again
 * each time.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class StartText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return startText
    }

    val startText: TextView?
        get() = holder.view.findViewById(R.id.tv_order_start) as TextView?
}
