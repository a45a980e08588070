/*
 * Bridges ItemTouchHelper drag gestures to an ItemTouchHelperAdapter. The helper asks which
 * directions are allowed, reports each move over another row, and signals when a drag starts and
 * when the dragged row is released. Swipe is off because the swipe flags are zero.
 */
package com.privetix.union.view.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Lets rows be dragged up and down (no swipe) and hands the moves to the adapter.
 */
class GroupItemTouchCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true accepts the move, so the helper keeps calling as the row passes further
        // rows. The adapter must reorder its data on each call.
        adapter.onItemMove(viewHolder, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only a real drag start reaches onItemSelect. The idle state, which arrives with a null
        // holder, is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            adapter.onItemSelect(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs after the helper has finished with the row, so onItemClear follows every
        // onItemSelect.
        adapter.onItemClear(viewHolder)
    }
}
