/*
 * Exposes an order holder's tv_complete TextView as a no-argument function, looking it up anew on
 * each call.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

internal class CompleteText(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return completeText
    }

    val completeText: TextView?
        get() = holder.view.findViewById(R.id.tv_complete) as TextView?
}
