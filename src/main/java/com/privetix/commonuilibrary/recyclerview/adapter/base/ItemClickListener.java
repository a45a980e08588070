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
        // The position is fixed at bind time. Checking it against the current size makes a click
        // do nothing after the list shrinks without a rebind. After an insert or remove, it may
        // point at a different item.
        if (adapter.itemClickListener != null && position >= 0 && position < adapter.data.size()) {
            adapter.itemClickListener.onItemClick(holder, position, adapter.data.get(position));
        }
    }
}
