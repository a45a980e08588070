/*
 * Adapts a list of strings to text rows and reports the tapped row's position to one optional
 * listener.
 */
package com.privetix.uilibrary.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import java.util.List;

/**
 * One text row per item of a bottom list; a tap reports the row's position.
 */
public class BottomListAdapter extends RecyclerView.Adapter<BottomListAdapter.ItemHolder> {

    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show only after the adapter is notified.
     */
    private final List<String> items;
    private OnItemClickListener listener;

    public BottomListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context, not the parent's.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.ui_item_bottom_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still works; with
                // none set, taps are ignored.
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // later inserts and moves; it can be RecyclerView.NO_POSITION while a removal
                    // is pending.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            // The row layout must provide tv_content.
            text = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
