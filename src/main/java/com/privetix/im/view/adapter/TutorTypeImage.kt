/*
 * Returns the tutor holder's iv_tutor_type ImageView on each invoke, re-running findViewById
 * rather than caching it.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

class TutorTypeImage(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return tutorTypeImage
    }

    val tutorTypeImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_tutor_type) as ImageView?
}
