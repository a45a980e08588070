/*
 * Gives a tutor holder's tv_desc TextView through invoke, re-running findViewById each time, so
 * nothing is cached.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

class DescText(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return descText
    }

    val descText: TextView?
        get() = holder.view.findViewById(R.id.tv_desc) as TextView?
}
