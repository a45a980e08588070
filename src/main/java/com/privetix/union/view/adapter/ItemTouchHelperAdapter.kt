/*
 * Receives the drag callbacks from GroupItemTouchCallback: repeated onItemMove calls during a
 * drag, one onItemSelect when it starts and one onItemClear when the row is released.
 */
package com.privetix.union.view.adapter

import android.support.v7.widget.RecyclerView

/**
 * An adapter whose rows can be dragged.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)

    fun onItemSelect(source: RecyclerView.ViewHolder)

    fun onItemClear(source: RecyclerView.ViewHolder)
}
