package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final BaseRecyclerAdapter adapter;

    private final int position;
    private final ViewHolder holder;

    private ItemClickListener(BaseRecyclerAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(BaseRecyclerAdapter adapter, int position, ViewHolder holder) {
        return new ItemClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time, so it follows inserts and removes
        // made since the last bind.
        int position = holder.getAdapterPosition();
        if (adapter.itemClickListener != null && position >= 0 && position < adapter.data.size()) {
            adapter.itemClickListener.onItemClick(holder, position, adapter.data.get(position));
        }
    }
}
