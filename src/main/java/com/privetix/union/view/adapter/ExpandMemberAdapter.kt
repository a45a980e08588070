/*
 * Feeds an expandable list with MemberGroup headers and their Member rows, all as plain TextViews
 * built in code. setData swaps the whole list and asks for a full redraw. Counts and lookups all
 * index into that list, so every position must refer to the current data. A tap on a child calls
 * onMemberClick with the member and the group it sits in.
 */
package com.privetix.union.view.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.privetix.union.view.entity.Member
import com.privetix.union.view.entity.MemberGroup

/**
 * Members under their groups; a tap on a member goes to onMemberClick.
 */
class ExpandMemberAdapter(private val onMemberClick: (MemberGroup, Member) -> Unit) : BaseExpandableListAdapter() {
    /**
     * Replaced as a whole and never changed in place; it starts empty, so every count is zero
     * before setData.
     */
    private var data: List<MemberGroup> = emptyList()

    fun setData(data: List<MemberGroup>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = data.size

    override fun getChildrenCount(groupPosition: Int): Int = data[groupPosition].members.size

    override fun getGroup(groupPosition: Int): MemberGroup = data[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Member = data[groupPosition].members[childPosition]

    /**
     * Ids are just positions, and hasStableIds returns false, so the widget does not track rows
     * across data changes.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView only when it is a TextView; otherwise builds a new one with 15sp
        // text.
        val textView = convertView as? TextView ?: newText(parent, 15f, "#999999")
        val group = getGroup(groupPosition)
        // The header is the group name followed by the member count, e.g. group "A" with 3 members
        // shows "A(3)". A missing group or name leaves just "(3)".
        textView.text = "${group.group.group?.groupName ?: ""}(${group.members.size})"
        return textView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val textView = convertView as? TextView ?: newText(parent, 16f, "#333333")
        val member = getChild(groupPosition, childPosition)
        textView.text = member.user?.nickname
        // The listener is set again on every bind, so a reused view always reports its current
        // group and member.
        textView.setOnClickListener { onMemberClick(getGroup(groupPosition), member) }
        return textView
    }

    private fun newText(parent: ViewGroup, size: Float, color: String): TextView {
        // 12dp in pixels; at density 2.0 that is 24px, which gives a 72px left inset and 24px on
        // the other three sides.
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        val textView = TextView(parent.context)
        textView.setPadding(padding * 3, padding, padding, padding)
        textView.textSize = size
        textView.setTextColor(Color.parseColor(color))
        return textView
    }
}
