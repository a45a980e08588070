/*
 * Binds a footer entity to a single text row inflated from the footer layout; each bind sets the
 * row's text from the entity.
 */
package com.privetix.uilibrary.divider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.skeleton.module.findservice.entity.FooterEntity;
import com.privetix.uilibrary.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a FooterEntity's text as the last row of a paged list.
 */
public class FooterViewBinder extends ItemViewBinder<FooterEntity, FooterViewBinder.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // The footer layout must contain tv_footer, since the lookup result is used without a
            // null check.
            text = itemView.findViewById(R.id.tv_footer);
        }
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.ui_item_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull FooterEntity item) {
        // The text is replaced on every bind, so a recycled footer never keeps an old message.
        holder.text.setText(item.text);
    }
}
