/*
 * Deletes the media entry shown by one grid cell, tells the adapter's action listener, and sends
 * RecyclerView the change notices that animate the removal and rebind the shifted cells.
 */
package com.privetix.medialibrary.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.welretra.tools.log.Logger2;

final class DeleteClickListener implements View.OnClickListener {
    private final GridImageAdapter adapter;
    private final GridImageAdapter.PictureViewHolder holder;

    private DeleteClickListener(GridImageAdapter adapter, GridImageAdapter.PictureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(GridImageAdapter adapter, GridImageAdapter.PictureViewHolder holder) {
        return new DeleteClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        int index = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION while the holder is unbound or a layout is
        // pending. Such a click is ignored.
        if (index != RecyclerView.NO_POSITION) {
            LocalMediaEntity media = adapter.items.get(index);
            int countBefore = adapter.getItemCount();
            adapter.items.remove(index);
            // The entry is removed before the listener is called, so the listener sees the list
            // without it. onAllRemoved follows only when that removal left the list empty.
            adapter.actionListener.onItemDeleted(index, media);
            if (adapter.items.isEmpty()) {
                adapter.actionListener.onAllRemoved();
            }
            adapter.notifyItemRemoved(index);
            // The item count is compared with the count before removal. If it is unchanged, an
            // extra tile has taken the freed slot, so an insertion at the old last position is
            // announced.
            if (adapter.getItemCount() == countBefore) {
                // The add tile reappears at the end once the list drops below its limit.
                adapter.notifyItemInserted(countBefore - 1);
            }
            // The rebind starts at the deleted index. For example, deleting index 1 of 3 entries
            // rebinds from index 1 with a count of 2, refreshing the cells that moved up.
            adapter.notifyItemRangeChanged(index, adapter.items.size());
            Logger2.log("delete position:", index + "--->remove after:" + adapter.items.size());

        }
    }
}
