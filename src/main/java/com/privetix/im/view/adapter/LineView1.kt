/*
 * Works like the view_line_0 lookup but finds view_line_1 in the order holder's view, re-queried
 * on each call.
 */
package com.privetix.im.view.adapter

import android.view.View
import com.privetix.im.R

internal class LineView1(private val holder: HeaderPageAdapter.OrderViewHolder) : () -> View? {

    override fun invoke(): View? {
        return lineView1
    }

    val lineView1: View?
        get() = holder.view.findViewById(R.id.view_line_1)
}
