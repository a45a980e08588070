/*
 * Registers two row delegates, for view types 0 and 1, on the same data list, so the base adapter
 * draws each item with the delegate for its type.
 */
package com.privetix.guide.view.adapter

import android.content.Context
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter

class CompleteAdapter(context: Context, data: MutableList<Any>) : BaseRecyclerAdapter<Any>(context, data) {
    private val dataListItemType = 0
    private val titleItemType = 1
    init {
        addItemViewDelegate(dataListItemType, DataListItemDelegate(context, data))
        addItemViewDelegate(titleItemType, TitleItemDelegate(context, data))
    }
}
