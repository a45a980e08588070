/*
 * Binds a recruitment card: the position name, plus a pay range taken from whichever position
 * record the item carries.
 */
package com.privetix.community.adapter.union

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.community.R
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import me.drakeet.multitype.ItemViewBinder

/** A guild job card of the hot recruitment list: the post's name and its pay range. */
class GuildPositionBinder : ItemViewBinder<GuildPositionItem, GuildPositionBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.community_item_guild_position, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: GuildPositionItem) {
        holder.name.text = item.guildPosition?.positionName
        // A tutor position wins over a user position, and a minimum of 3000 with a maximum of 5000
        // reads "3000-5000". With neither, the text is set to empty so a reused row drops an old
        // range.
        holder.salary.text = when {
            item.guildTutorPosition != null -> "${item.guildTutorPosition.minSalary}-${item.guildTutorPosition.maxSalary}"
            item.guildUserPosition != null -> "${item.guildUserPosition.minBasicSalary}-${item.guildUserPosition.maxBasicSalary}"
            else -> ""
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_position_name)!!
        val salary: TextView = itemView.findViewById<TextView>(R.id.tv_position_salary)!!
    }
}
