/*
 * Binds the "all positions" row of a MultiType RecyclerView list into the same item layout used by
 * position rows, hiding the salary and showing a check icon when selected. A click marks every
 * GuildPositionAll entry in the adapter's list checked and every GuildPositionItem unchecked,
 * tells the optional listener, and redraws the whole list. Selection lives in the models' isCheck
 * flags, which GuildPositionItemViewBinder clears and sets the other way round.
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

class GuildPositionAllViewBinder : ItemViewBinder<GuildPositionAll, GuildPositionAllViewBinder.ViewHolder>() {

    /**
     * Null until setOnAllChooseListener is called; clicks still update flags and redraw, but
     * notify no one.
     */
    private var listener: OnAllChooseListener? = null

    interface OnAllChooseListener {
        fun onSelectAllPosition()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GuildPositionAllViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.union_item_guild_position_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: GuildPositionAllViewBinder.ViewHolder, guildPositionAll: GuildPositionAll) {
        holder.guildPositionFilterName.text = guildPositionAll.title
        // The layout is shared with position rows, so the salary view is removed with GONE instead
        // of left blank.
        holder.guildPositionFilterSalary.visibility = View.GONE
        // The icon drawable is set inside the true branch before VISIBLE is returned; unchecked
        // rows use GONE here, while position rows use INVISIBLE.
        holder.guildPositionFilterCheck.visibility = if (guildPositionAll.isCheck) {
            holder.guildPositionFilterCheck.setImageResource(R.drawable.ui_icon_checked)
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Shadows the binder's adapter property, so the item list and the final refresh
                // use one reference.
                val adapter = adapter
                val list = adapter.getItems()
                // Item types other than these two keep their flags unchanged.
                for (o in list) {
                    if (o is GuildPositionAll) {
                        o.isCheck = true
                    } else if (o is GuildPositionItem) {
                        o.isCheck = false
                    }
                }

                listener?.onSelectAllPosition()
                // A full refresh is used because many rows' flags may have changed; each rebind
                // reads isCheck again to show or hide its icon.
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun setOnAllChooseListener(listener: OnAllChooseListener) {
        this.listener = listener
    }

    /**
     * Looks up the three views once per holder; each !! throws if the inflated layout lacks that
     * id.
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
