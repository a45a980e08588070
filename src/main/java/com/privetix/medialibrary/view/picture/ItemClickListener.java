package com.privetix.medialibrary.view.picture;

import android.view.View;

/**
 * Reports taps on a picture row to itemListener. It is attached only when itemListener was set at
 * bind time.
 */
final class ItemClickListener implements View.OnClickListener {
    private final PictureAdapter adapter;
    private final PictureAdapter.PictureViewHolder holder;

    private ItemClickListener(PictureAdapter adapter, PictureAdapter.PictureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(PictureAdapter adapter, PictureAdapter.PictureViewHolder holder) {
        return new ItemClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        // This can be NO_POSITION (-1), and it is passed on as it is.
        int index = holder.getAdapterPosition();

        adapter.itemListener.onItemClick(index,v);
    }
}
