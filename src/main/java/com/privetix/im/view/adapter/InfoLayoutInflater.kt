/*
 * Inflates the im_view_order_info layout with the order holder's context, producing a new view on
 * every call.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.im.R

internal class InfoLayoutInflater(private val holder: HeaderPageAdapter.OrderViewHolder, private val container: ViewGroup) : () -> View? {

    override fun invoke(): View? {
        return inflateInfoLayout()
    }

    fun inflateInfoLayout(): View? {
        // The container only supplies layout params, because attachToRoot false leaves adding the
        // view to the caller.
        return (holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.im_view_order_info, container, false)
    }
}
