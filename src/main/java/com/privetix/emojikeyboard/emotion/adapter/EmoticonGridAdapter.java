/*
 * Feeds a grid with the cells of one emoticon page. getCount takes the number of cells from the
 * page's delete-button setting, and getItem maps each position to an emoticon or null. getView
 * inflates or recycles a cell through its tagged EmoticonViewHolder and sets its height. It then
 * hands the cell either to an optional EmoticonItemRenderer or to the default binding, which loads
 * the icon through the image loader and reports clicks to the listener.
 */
package com.privetix.emojikeyboard.emotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privetix.emojikeyboard.EmojiConstants;
import com.privetix.emojikeyboard.R;
import com.privetix.emojikeyboard.emotion.data.EmoticonData;
import com.privetix.emojikeyboard.emotion.data.EmoticonPageEntity;
import com.privetix.emojikeyboard.emotion.interfaces.EmoticonClickListener;
import com.privetix.emojikeyboard.emotion.interfaces.EmoticonItemRenderer;
import com.privetix.emojikeyboard.emotion.utils.imageloader.ImageLoaderFactory;

import java.io.IOException;

/**
 * The cells of one emoticon page: its emoticons, then the delete button in the last cell when the
 * page has one.
 */
public class EmoticonGridAdapter<T> extends BaseAdapter {

    private final Context context;
    private final EmoticonPageEntity pageEntity;
    private final EmoticonClickListener listener;
    private final int emoticonSize;
    /**
     * Defaults to 1, so cells start exactly emoticonSize tall.
     */
    private double itemRatio = 1;
    private EmoticonItemRenderer<T> itemRenderer;

    public EmoticonGridAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener listener) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.listener = listener;
        emoticonSize = context.getResources().getDimensionPixelSize(R.dimen.item_emoticon_size_default);
    }

    /**
     * Cell height as a multiple of the emoticon size.
     */
    public void setItemRatio(double itemRatio) {
        this.itemRatio = itemRatio;
    }

    public void setItemRenderer(EmoticonItemRenderer<T> itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    private boolean isDelBtn(int position) {
        // With 3 rows and 7 columns the page has 21 cells, and position 20 is the delete button
        // whether or not an emoticon also sits at that index.
        return pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        // With a delete button the grid always has rows × columns cells, and cells past the
        // emoticon list stay blank; otherwise there is exactly one cell per emoticon.
        if (pageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST) {
            return pageEntity.getRows() * pageEntity.getColumns();
        }
        return pageEntity.getEmoticonList().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list give null, which marks the blank cells of a full page.
        return position < pageEntity.getEmoticonList().size() ? pageEntity.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoticon, parent, false);
            holder = new EmoticonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmoticonViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled view keeps the height of its last use; for example,
        // 48 px at ratio 1.5 gives 72 px.
        convertView.getLayoutParams().height = (int) (emoticonSize * itemRatio);

        final Object item = getItem(position);
        final boolean isDelBtn = isDelBtn(position);
        if (itemRenderer != null) {
            // The renderer takes over binding entirely, clicks included, and receives null as the
            // item for blank cells.
            itemRenderer.renderItem(position, parent, holder, (T) item, isDelBtn);
        } else {
            bindItem(holder, item, isDelBtn);
        }
        return convertView;
    }

    /**
     * Without a renderer: the icon of an EmoticonData or the page's delete icon, and a click that
     * reports the item.
     */
    private void bindItem(EmoticonViewHolder holder, final Object item, final boolean isDelBtn) {
        String uri = isDelBtn ? pageEntity.getDelBtnIcon()
                : item instanceof EmoticonData ? ((EmoticonData) item).getIconUri() : null;
        // Cleared first so a recycled cell does not keep an old icon when this one has no URI or
        // the load fails.
        holder.icon.setImageDrawable(null);
        if (uri != null) {
            try {
                ImageLoaderFactory.getLoader(context).displayImage(uri, holder.icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A new listener on every bind captures this position's item, since the view may later be
        // recycled for another item.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank cells, where the item is null and there is no delete button, ignore
                // clicks.
                if (listener != null && (item != null || isDelBtn)) {
                    listener.onItemClick(item, EmojiConstants.MODE_FIRST, isDelBtn);
                }
            }
        });
    }

    public static class EmoticonViewHolder {
        /** the whole cell, which takes the clicks */
        public View root;
        /** the cell's background */
        public View container;
        /**
         * Target of the icon URI in the default binding.
         */
        public ImageView icon;

        EmoticonViewHolder(View view) {
            root = view;
            container = view.findViewById(R.id.ly_root);
            icon = (ImageView) view.findViewById(R.id.iv_emoticon);
        }
    }
}
