/*
 * Gives a tutor holder's tv_tutor_authentication TextView through invoke, searched afresh each
 * time and null if missing.
 */
package com.privetix.im.view.adapter

import android.widget.TextView
import com.privetix.im.R

class TutorAuthText(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> TextView? {

    override fun invoke(): TextView? {
        return tutorAuthText
    }

    val tutorAuthText: TextView?
        get() = holder.view.findViewById(R.id.tv_tutor_authentication) as TextView?
}
