/*
 * Handles taps on a selectable group row. Each tap flips the group item's select flag, swaps the
 * status icon to match, and reports the choice type and the new state to onSelect.
 */
package com.privetix.union.view

import android.view.View
import android.widget.ImageView
import com.privetix.union.R
import com.privetix.union.view.entity.ChoiceType
import com.privetix.union.view.entity.GroupItem


class ItemClickListener(private val itemView: View,
                        private val groupItem: GroupItem,
                        private val statusView: ImageView,
                        private val onSelect: (ChoiceType, select: Boolean, groupItem: GroupItem) -> Unit,
                        private val choiceType: ChoiceType) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The current state comes from the row's tag, not from groupItem. A missing or
        // non-GroupItem tag counts as unselected, so that tap selects. For example, a tag with
        // select = true sets groupItem.select to false, shows the unselected icon and reports
        // false.
        val select = (itemView.tag as? GroupItem)?.select ?: false
        if (select) {
            groupItem.select = !select
            statusView.setImageResource(R.drawable.ic_union_group_unselect)
            onSelect(choiceType, !select, groupItem)
        } else {
            groupItem.select = !select
            statusView.setImageResource(R.drawable.ic_union_group_selected)
            onSelect(choiceType, !select, groupItem)
        }
    }
}
