/*
 * Shows tags in one horizontal row; setTags replaces the contents of the list given to
 * ItemTagAdapter at construction and then asks for a full rebind.
 */
package com.privetix.uilibrary.view.taglist

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * One horizontal row of tags (ItemTagAdapter).
 */
class TagListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val tags = ArrayList<TagEntity>()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ItemTagAdapter(context, tags)
    }

    /**
     * An empty list clears the row. The elements are copied into tags, so later changes to the
     * caller's list do not show.
     */
    fun setTags(list: List<TagEntity>) {
        tags.clear()
        tags.addAll(list)
        adapter?.notifyDataSetChanged()
    }
}
