/*
 * Binds one guild position entry in a MultiType RecyclerView list to the shared item layout,
 * showing the position name, a salary text built from one of two nested salary records, and a
 * check icon. A click clears isCheck on every GuildPositionItem and GuildPositionAll in the
 * adapter's list, then checks only the clicked item, reports its id and name to the optional
 * listener, and refreshes the list. After a click on a position row, that item is the only checked
 * entry of these two kinds.
 */
package com.privetix.union.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.union.R
import com.privetix.union.view.entity.GuildPositionAll
import me.drakeet.multitype.ItemViewBinder

class GuildPositionItemViewBinder : ItemViewBinder<GuildPositionItem, GuildPositionItemViewBinder.ViewHolder>() {

    private var listener: OnGuildPositionChooseListener? = null

    interface OnGuildPositionChooseListener {
        fun onSelectPosition(positionId: Int, positionName: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GuildPositionItemViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.union_item_guild_position_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: GuildPositionItemViewBinder.ViewHolder, guildPositionItem: GuildPositionItem) {
        holder.guildPositionFilterName.text = guildPositionItem.guildPosition.positionName
        // Stays empty when the nested record is null or its salary type matches no branch, so the
        // salary view then shows nothing.
        var salary = ""
        val guildPosition = guildPositionItem.guildPosition
        val positionType = guildPosition.positionType
        // Type 1 uses the guild user position's salary, any other type the tutor position's
        if (positionType == 1) {
            val guildUserPosition = guildPositionItem.guildUserPosition
            // The safe call gives null for a missing record, and null equals none of 1, 2 or 3, so
            // no branch runs.
            val salaryType = guildUserPosition?.salaryType
            // Types 1 and 2 both show the basic range with the commission suffix, e.g. min 5 and
            // max 8 give "5k—8k+提成"; type 3 shows fixed text with no numbers.
            if (salaryType == 1 || salaryType == 2) {
                salary = "${guildUserPosition.minBasicSalary}k—${guildUserPosition.maxBasicSalary}k+提成"
            } else if (salaryType == 3) {
                salary = "面议"
            }
        } else {
            val guildTutorPosition = guildPositionItem.guildTutorPosition
            val salaryType = guildTutorPosition?.salaryType
            // Type 1 is the bare range, type 2 adds the commission suffix, e.g. min 10 and max 15
            // with type 2 give "10k—15k+提成".
            if (salaryType == 1) {
                salary = "${guildTutorPosition.minSalary}k—${guildTutorPosition.maxSalary}k"
            } else if (salaryType == 2) {
                salary = "${guildTutorPosition.minSalary}k—${guildTutorPosition.maxSalary}k+提成"
            } else if (salaryType == 3) {
                salary = "面议"
            }
        }
        holder.guildPositionFilterSalary.text = salary
        holder.guildPositionFilterCheck.visibility = if (guildPositionItem.isCheck) {
            holder.guildPositionFilterCheck.setImageResource(R.drawable.ui_icon_checked)
            View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used by the
            // all-positions row.
            View.INVISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val adapter = adapter
                val list = adapter.getItems()
                // Every flag is cleared first and only then is the clicked item set, since the
                // loop would otherwise also clear it.
                for (o in list) {
                    if (o is GuildPositionItem) {
                        o.isCheck = false
                    } else if (o is GuildPositionAll) {
                        o.isCheck = false
                    }
                }
                guildPositionItem.isCheck = true
                // The id and name come from the guildPosition captured when this holder was last
                // bound, so they match the row that was clicked.
                listener?.onSelectPosition(guildPosition.id, guildPosition.positionName)
                // Redraws every row so each icon follows the updated flags.
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun setOnGuildPositionChooseListener(listener: OnGuildPositionChooseListener) {
        this.listener = listener
    }

    /**
     * Same lookup as the all-positions holder; each !! throws if the layout lacks that id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val guildPositionFilterName: TextView
        val guildPositionFilterSalary: TextView
        val guildPositionFilterCheck: ImageView

        init {
            this.guildPositionFilterName = itemView.findViewById<TextView>(R.id.guild_position_filter_name)!!
            this.guildPositionFilterSalary = itemView.findViewById<TextView>(R.id.guild_position_filter_salary)!!
            this.guildPositionFilterCheck = itemView.findViewById<ImageView>(R.id.guild_position_filter_check)!!
        }
    }
}
