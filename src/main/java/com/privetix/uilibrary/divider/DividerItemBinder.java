/*
 * MultiType item binder that shows a Divider item as a fixed row inflated from ui_item_divider.
 * Binding uses no item data, so every divider looks the same.
 */
package com.privetix.uilibrary.divider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.module.findservice.entity.Divider;
import com.privetix.uilibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class DividerItemBinder extends ItemViewBinder {

    static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View itemView) {super(itemView);}
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts are unchecked, so this binder must be registered only for Divider items or it
        // throws ClassCastException.
        bindViewHolder((DividerViewHolder) holder, (Divider) item);
    }

    protected DividerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the layout params are resolved.
        View itemView = inflater.inflate(R.layout.ui_item_divider, parent, false);

        return new DividerViewHolder(itemView);
    }

    /**
     * This does nothing; a subclass can override it to style one divider.
     */
    protected void bindViewHolder(DividerViewHolder holder, Divider divider) {

    }
}
