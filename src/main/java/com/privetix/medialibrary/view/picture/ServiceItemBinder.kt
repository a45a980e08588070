/*
 * Binds ServiceItem rows into media_item_row. The name and price are read through the nullable
 * nested service on every bind, and the click listener is reset each time to the row's current
 * item.
 */
package com.privetix.medialibrary.view.picture

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import me.drakeet.multitype.ItemViewBinder

/** A service of mine to link to a post: its name and price. A tap goes to onClick. */
class ServiceItemBinder(private val onClick: (ServiceItem) -> Unit) :
        ItemViewBinder<ServiceItem, ServiceItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.media_item_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ServiceItem) {
        // With no service the name is null, and the row shows no name.
        holder.name.text = item.service?.serviceName
        // A priceFormat of 99 gives 服务 · 99; a missing service or price leaves only the prefix.
        holder.desc.text = "服务 · " + (item.service?.priceFormat ?: "")
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)!!
        val desc: TextView = itemView.findViewById(R.id.tv_desc)!!
    }
}
