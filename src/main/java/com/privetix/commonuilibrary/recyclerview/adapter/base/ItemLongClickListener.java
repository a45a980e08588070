/*
 * Handles a long click on a row by reading the holder's adapter position at press time and passing
 * that row's item to the adapter's long-click callback.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final BaseRecyclerAdapter adapter;
    private final int position;
    private final ViewHolder holder;

    private ItemLongClickListener(BaseRecyclerAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnLongClickListener create(BaseRecyclerAdapter adapter, int position, ViewHolder holder) {
        return new ItemLongClickListener(adapter, position, holder);
    }

    @Override
    public boolean onLongClick(View v) {
        int currentPosition = holder.getAdapterPosition();
        if (adapter.itemLongClickListener != null && currentPosition >= 0 && currentPosition < adapter.data.size()) {
            return adapter.itemLongClickListener.onItemLongClick(holder, currentPosition, adapter.data.get(currentPosition));
        }
        // With no callback or an out-of-range position, the event is still reported as consumed,
        // so the view does no further long-click handling.
        return true;
    }
}
