/*
 * Reads iv_more_right like the order variant does, but from a tutor holder's view, looking it up
 * anew on each call.
 */
package com.privetix.im.view.adapter

import android.widget.ImageView
import com.privetix.im.R

class TutorMoreRightImage(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return tutorMoreRightImage
    }

    val tutorMoreRightImage: ImageView?
        get() = holder.view.findViewById(R.id.iv_more_right) as ImageView?
}
