/*
 * Binds DynamicTopicEntity chips with the same media_item_tag layout as the profession tags, so
 * the two lists look alike; selection is read from the entity on each bind.
 */
package com.privetix.medialibrary.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import me.drakeet.multitype.ItemViewBinder

/** A topic chip of the editor ("#name#"); the selected one is highlighted. A tap goes to onClick. */
class TopicBinder(private val onClick: (DynamicTopicEntity) -> Unit) :
        ItemViewBinder<DynamicTopicEntity, TopicBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.media_item_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DynamicTopicEntity) {
        // Wraps the name in hashes; a topic named travel shows as #travel#.
        holder.name.text = "#" + item.name + "#"
        holder.name.isSelected = item.isSelected
        // Reset on each bind, so a click carries the topic that the recycled row now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
    }
}
