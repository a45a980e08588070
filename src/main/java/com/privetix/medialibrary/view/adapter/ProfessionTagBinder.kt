/*
 * Renders ProfessionTagEntity items in a MultiType list using media_item_tag. The selection lives
 * on the entity and the binder only mirrors it, so a changed flag shows only after the list
 * rebinds that row.
 */
package com.privetix.medialibrary.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.module.media.entity.ProfessionTagEntity
import me.drakeet.multitype.ItemViewBinder

/** A profession tag chip; selected chips are highlighted. A tap goes to onClick. */
class ProfessionTagBinder(private val onClick: (ProfessionTagEntity) -> Unit) :
        ItemViewBinder<ProfessionTagEntity, ProfessionTagBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.media_item_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ProfessionTagEntity) {
        holder.name.text = item.tagName
        holder.name.isSelected = item.isSelected
        // The listener is reset on every bind and captures the item now shown, so a recycled row
        // reports its current tag.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! fails at holder creation if the inflated layout has no tv_name.
         */
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
    }
}
