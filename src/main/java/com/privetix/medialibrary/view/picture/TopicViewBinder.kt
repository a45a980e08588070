/*
 * Binds DynamicTopicEntity rows for the longer topic list into media_item_row; unlike TopicBinder,
 * it shows no selection state.
 */
package com.privetix.medialibrary.view.picture

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import me.drakeet.multitype.ItemViewBinder

/** A row of the "more topics" list. A tap goes to onClick. */
class TopicViewBinder(private val onClick: (DynamicTopicEntity) -> Unit) :
        ItemViewBinder<DynamicTopicEntity, TopicViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.media_item_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DynamicTopicEntity) {
        // Uses the same hash wrapping as the editor chips, so a topic named travel shows #travel#.
        // The shared layout's tv_desc is never set here.
        holder.name.text = "#" + item.name + "#"
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
    }
}
