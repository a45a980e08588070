/*
 * Binds TrickItem rows into media_item_row, the layout the service and topic rows also use. The
 * title and introduction come from the item's nested move, which may be absent, and the click
 * listener is reset on each bind to the row's current item.
 */
package com.privetix.medialibrary.view.picture

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.module.findservice.entity.TrickItem
import me.drakeet.multitype.ItemViewBinder

/** A trick (move) of mine to link to a post: its title and introduction. A tap goes to onClick. */
class MoveItemBinder(private val onClick: (TrickItem) -> Unit) :
        ItemViewBinder<TrickItem, MoveItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.media_item_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TrickItem) {
        // With no move the title is null, and the row shows no name.
        holder.name.text = item.move?.title
        // The prefix is always shown. An introduction of abc gives 招式 · abc, and a missing
        // introduction leaves only the prefix.
        holder.desc.text = "招式 · " + (item.move?.introduction ?: "")
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
        val desc: TextView = itemView.findViewById(R.id.tv_desc)!!
    }
}
