/*
 * Returns the order holder's tv_time TextView on each invoke, freshly found and null when absent.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class TimeText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return timeText
    }

    val timeText: TextView?
        get() = holder.view.findViewById(R.id.tv_time) as TextView?
}
