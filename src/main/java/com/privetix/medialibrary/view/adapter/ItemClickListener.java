/*
 * Forwards a click on a grid cell to the adapter's itemListener, passing the holder's current
 * adapter position and the clicked view.
 */
package com.privetix.medialibrary.view.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final GridImageAdapter adapter;
    private final GridImageAdapter.PictureViewHolder holder;

    private ItemClickListener(GridImageAdapter adapter, GridImageAdapter.PictureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(GridImageAdapter adapter, GridImageAdapter.PictureViewHolder holder) {
        return new ItemClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        // The position is passed on unchecked, so the listener may receive
        // RecyclerView.NO_POSITION while the holder is unbound.
        int index = holder.getAdapterPosition();

        adapter.itemListener.onItemClick(index,v);
    }
}
