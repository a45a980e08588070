/*
 * Binds a String item to a single footer text view and shows the string unchanged.
 */
package com.privetix.im.view.adapter.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.im.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A plain text row that ends a list.
 */
class FooterBinder : ItemViewBinder<String, FooterBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the footer layout lacks this view.
         */
        val text: TextView = itemView.findViewById<TextView>(R.id.tv_footer)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.ui_item_footer, parent, false))

    override fun onBindViewHolder(holder: Holder, item: String) {
        holder.text.text = item
    }
}
