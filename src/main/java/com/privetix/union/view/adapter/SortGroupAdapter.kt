/*
 * Backs a drag-to-reorder list of groups, with one binder registered for UnionGroupEntity. A touch
 * helper calls onItemSelect to enlarge the picked row and onItemMove to swap two entries in the
 * items list and animate the move. Scale is restored after every move. The data property reads and
 * writes items as a group list.
 */
package com.privetix.union.view.adapter

import android.support.v7.widget.RecyclerView
import com.privetix.union.view.entity.UnionGroupEntity
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Collections

/**
 *  排序时的分组适配器 ，
 */
class SortGroupAdapter : MultiTypeAdapter(), ItemTouchHelperAdapter {

    init {
        register(UnionGroupEntity::class.java, GroupItemBinder(null))
    }

    /** The groups in their shown order. */
    @Suppress("UNCHECKED_CAST")
    var data: List<UnionGroupEntity>?
        get() = items as List<UnionGroupEntity>
        set(value) {
            // A null value is stored as an empty list, so items is never null.
            items = value ?: emptyList<UnionGroupEntity>()
        }

    override fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val sourcePosition = source.adapterPosition
        val targetPosition = target.adapterPosition
        // Swaps only when both positions are below the list size; moving row 2 onto row 1
        // exchanges just those two entries.
        if (sourcePosition < items.size && targetPosition < items.size) {
            Collections.swap(items, sourcePosition, targetPosition)
            notifyItemMoved(sourcePosition, targetPosition)
        }

        // The scale is reset after every move, including one where no swap took place.
        onItemClear(source)
    }

    override fun onItemSelect(source: RecyclerView.ViewHolder) {
        source.itemView.scaleX = 1.1f
        source.itemView.scaleY = 1.1f

    }

    override fun onItemClear(source: RecyclerView.ViewHolder) {
        source.itemView.scaleX = 1f
        source.itemView.scaleY = 1f
    }

}
