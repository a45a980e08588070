/*
 * Exposes the tutor holder's recycler_view RecyclerView as a no-argument function, looked up anew
 * on each call.
 */
package com.privetix.im.view.adapter

import android.support.v7.widget.RecyclerView
import com.privetix.im.R

class RecyclerViewGetter(private val holder: HeaderPageAdapter.TutorViewHolder) : () -> RecyclerView? {

    override fun invoke(): RecyclerView? {
        return recyclerView
    }

    val recyclerView: RecyclerView?
        get() = holder.view.findViewById(R.id.recycler_view) as RecyclerView?
}
