/*
 * Maps RecyclerView view types to delegates for an adapter with several item layouts.
 * getItemViewType picks a type for an item, getItemViewDelegate returns the delegate that creates
 * that type's holder, and convert binds the item. SparseArrayCompat keeps its keys sorted, which
 * gives the scan order. An item that no delegate accepts throws IllegalArgumentException.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.support.v4.util.SparseArrayCompat;

import java.text.ParseException;

/**
 * Holds the adapter's delegates by view type. Delegates are asked in ascending view-type order and
 * the first whose isForViewType accepts the item is used.
 */
public class ItemViewDelegateManager<T> {
    private SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    /**
     * Registers under the next free view type, starting from the current count.
     */
    public ItemViewDelegateManager<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Example: if types 0 and 2 were set by the other overload, the size is 2. Type 2 is
        // taken, so this delegate gets type 3.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public ItemViewDelegateManager<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                // The loop returns the key, not the index, so gaps left by explicitly chosen view
                // types are kept.
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * The delegate is chosen again through isForViewType, not through the holder's view type.
     * isForViewType must therefore answer the same way here as it did in getItemViewType.
     */
    public void convert(ViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                try {
                    delegate.convert(holder, item, position);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }
}
