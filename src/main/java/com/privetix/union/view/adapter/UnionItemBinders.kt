/*
 * Builds, in code, the one row view that every list binder here shares, plus the binders that fill
 * it for notices, groups, members and receivers. createRow returns a RowViewHolder that keeps its
 * title, subtitle and icon views. Each binder sets only the parts it uses and installs its click
 * listener on every bind. Holders are recycled within a binder, so whatever a binder changes on
 * one bind it must set again on the next.
 */
package com.privetix.union.view.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.module.union.entity.GuildMessageEntity
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.union.R
import com.privetix.union.view.entity.Member
import com.privetix.union.view.entity.Receiver
import com.privetix.union.view.entity.UnionGroupEntity
import me.drakeet.multitype.ItemViewBinder

/** A row of a name with a status icon at its end, built in code. */
class RowViewHolder(itemView: View, val title: TextView, val subTitle: TextView, val icon: ImageView) : RecyclerView.ViewHolder(itemView)

/**
 * Sizes are in dp scaled by density: at density 3.0 the row is 150px high with 45px side padding
 * and a 60px square icon. The text column has zero width and weight 1, so it fills whatever the
 * icon leaves. The subtitle starts GONE, so rows without one show only the centered title.
 */
fun createRow(context: Context): RowViewHolder {
    val density = context.resources.displayMetrics.density
    val row = LinearLayout(context)
    row.orientation = LinearLayout.HORIZONTAL
    row.gravity = Gravity.CENTER_VERTICAL
    /**
     * Uses RecyclerView.LayoutParams because the row itself is the direct child of the
     * RecyclerView.
     */
    row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (50 * density).toInt())
    row.setPadding((15 * density).toInt(), 0, (15 * density).toInt(), 0)
    row.setBackgroundColor(Color.WHITE)
    val texts = LinearLayout(context)
    texts.orientation = LinearLayout.VERTICAL
    val title = TextView(context)
    title.setTextColor(Color.parseColor("#333333"))
    title.textSize = 15f
    val subTitle = TextView(context)
    subTitle.setTextColor(Color.parseColor("#999999"))
    subTitle.textSize = 12f
    subTitle.visibility = View.GONE
    texts.addView(title)
    texts.addView(subTitle)
    row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    val icon = ImageView(context)
    row.addView(icon, LinearLayout.LayoutParams((20 * density).toInt(), (20 * density).toInt()))
    return RowViewHolder(row, title, subTitle, icon)
}

/** A sent notice; tapping it opens who got it. */
class BroadcastNotificationViewBinder(private val onClick: (GuildMessageEntity) -> Unit) : ItemViewBinder<GuildMessageEntity, RowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

    override fun onBindViewHolder(holder: RowViewHolder, item: GuildMessageEntity) {
        holder.title.text = item.title
        holder.subTitle.visibility = View.VISIBLE
        // createTime is multiplied by 1000, so it is read as seconds and formatted as
        // milliseconds. A null content leaves nothing after the two spaces.
        holder.subTitle.text = DateTimeUtils.formatDate(item.createTime * 1000) + "  " + (item.content ?: "")
        // Set on every bind, so a recycled row always opens its current notice.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** A group to move a member into; the member's current group is ticked. */
class ChangeGroupItemBinder(private val onClick: (UnionGroupEntity) -> Unit) : ItemViewBinder<UnionGroupEntity, RowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

    override fun onBindViewHolder(holder: RowViewHolder, item: UnionGroupEntity) {
        holder.title.text = item.group?.groupName
        // The tick follows item.select only; to change it, the caller must update select and
        // rebind the row.
        holder.icon.setImageResource(if (item.select) R.drawable.ic_union_group_selected else R.drawable.ic_union_group_unselect)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** A group of the group list; the listener, when given, gets the delete taps. */
class GroupItemBinder(private val onDelete: ((UnionGroupEntity) -> Unit)?) : ItemViewBinder<UnionGroupEntity, RowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

    override fun onBindViewHolder(holder: RowViewHolder, item: UnionGroupEntity) {
        holder.title.text = item.group?.groupName
        // The delete icon shows only when a listener was given and the item asks for it. Otherwise
        // the icon is INVISIBLE, so it keeps its space and the title width does not shift, and it
        // loses its listener, so a recycled row cannot delete another group.
        if (onDelete != null && item.isShowDelete) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(R.drawable.union_ic_delete)
            holder.icon.setOnClickListener { onDelete.invoke(item) }
        } else {
            holder.icon.visibility = View.INVISIBLE
            holder.icon.setOnClickListener(null)
        }
    }
}

/** A member to send a notice to; tapping toggles the choice. */
class MemberItemBinder(private val onSelect: (Boolean, Member) -> Unit) : ItemViewBinder<Member, RowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

    override fun onBindViewHolder(holder: RowViewHolder, item: Member) {
        holder.title.text = item.user?.nickname
        holder.icon.setImageResource(if (item.select) R.drawable.ic_union_group_selected else R.drawable.ic_union_group_unselect)
        // The callback receives the wanted new state, not the current one. The binder never
        // changes item.select itself, so the tick flips only after the caller updates it and
        // rebinds.
        holder.itemView.setOnClickListener { onSelect(!item.select, item) }
    }
}

/** Someone who got a notice. */
class ReceiverItemBinder : ItemViewBinder<Receiver, RowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

    override fun onBindViewHolder(holder: RowViewHolder, item: Receiver) {
        holder.title.text = item.user?.nickname
        holder.subTitle.visibility = View.VISIBLE
        // Shows the initial that the presenter filled in, "#" when the nickname gives none.
        holder.subTitle.text = item.firstSpell
    }
}
