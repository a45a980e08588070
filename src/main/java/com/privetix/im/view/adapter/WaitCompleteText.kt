/*
 * Exposes the order holder's tv_wait_complete TextView as a function, searching holder.view again
 * on each call.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class WaitCompleteText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return waitCompleteText
    }

    val waitCompleteText: TextView?
        get() = holder.view.findViewById(R.id.tv_wait_complete) as TextView?
}
