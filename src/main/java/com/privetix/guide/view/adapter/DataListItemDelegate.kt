/*
 * Renders any non-Title item of the summary grid as a single name.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.guide.R
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.data.entity.Title

/**
 * One chosen direction, area or platform in the summary grid.
 */
class DataListItemDelegate(context: Context, data: MutableList<Any>) : ItemViewDelegate<Any> {

    override fun getLayoutId(): Int = R.layout.guide_item_complete_data

    /**
     * The exact complement of TitleItemDelegate, so every item matches exactly one delegate.
     */
    override fun isForViewType(item: Any, position: Int): Boolean = item !is Title

    override fun convert(holder: ViewHolder, t: Any, position: Int) {
        // Unknown types fall back to toString.
        val name = when (t) {
            is Direction -> t.name
            is Area -> t.name
            is Platform -> t.name
            else -> t.toString()
        }
        holder.setText(R.id.item_complete_data_name, name)
    }
}
