/*
 * Renders Title items of the summary grid as group headings.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.guide.R
import com.privetix.guide.data.entity.Title

/**
 * A group heading in the summary grid.
 */
class TitleItemDelegate(context: Context, data: MutableList<Any>) : ItemViewDelegate<Any> {

    override fun getLayoutId(): Int = R.layout.guide_item_complete_title

    override fun isForViewType(item: Any, position: Int): Boolean = item is Title

    override fun convert(holder: ViewHolder, t: Any, position: Int) {
        // The cast holds because isForViewType accepts only Title.
        holder.setText(R.id.item_complete_title_name, (t as Title).name)
    }
}
