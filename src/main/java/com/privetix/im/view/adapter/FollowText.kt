/*
 * Exposes a tutor holder's tv_follow TextView through invoke, freshly looked up and null if not
 * found.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

class FollowText(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return followText
    }

    val followText: TextView?
        get() = holder.view.findViewById(R.id.tv_follow) as TextView?
}
