/*
 * Gets the cell position, its parent, the holder to fill and the item; isDelBtn marks the
 * delete-button cell.
 */
package com.privetix.emojikeyboard.emotion.interfaces;

import android.view.ViewGroup;

import com.privetix.emojikeyboard.emotion.adapter.EmoticonGridAdapter;

/**
 * Binds one cell of an emoticon grid.
 */
public interface EmoticonItemRenderer<T> {

    void renderItem(int position, ViewGroup parent, EmoticonGridAdapter.EmoticonViewHolder holder, T itemData, boolean isDelBtn);
}
