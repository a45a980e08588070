/*
 * A function object that inflates the tutor info layout with the holder's context. The container
 * supplies layout params, but the view is not attached to it; invoke just delegates to
 * inflateView.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.im.R

internal class TutorInfoInflater(
        private val holder: HeaderPageAdapter.TutorViewHolder,
        private val container: ViewGroup) : () -> View {
    override fun invoke(): View {
        return inflateView()
    }

    fun inflateView(): View {
        val inflater = holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.im_view_tutor_info, container, false)
    }
}
