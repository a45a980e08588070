/*
 * Adapts a list of items for RecyclerView, with rows built by item view delegates registered on an
 * ItemViewDelegateManager. When delegates exist, each position's type comes from the manager, and
 * onCreateViewHolder inflates the matching delegate's layout into a ViewHolder. Binding attaches
 * click listeners and then hands the item to the manager's convert. Item click and long-click
 * callbacks are stored here and read by the listener objects when a row is touched.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected ItemViewDelegateManager<T> delegateManager;
    /**
     * When true, every holder made by createItemViewHolder is marked non-recyclable, so it stays
     * tied to the row it was made for.
     */
    public boolean fixedViewHolders;

    protected Context context;
    protected List<T> data;

    protected OnItemClickListener<T> itemClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;


    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        delegateManager = new ItemViewDelegateManager<>();
    }

    public void setData(List<T> data) {
        // A null list is ignored and the previous data is kept; otherwise the list reference
        // itself is stored and a full refresh is requested.
        if (data == null) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the default type from RecyclerView.Adapter is returned.
        if (!useItemDelegates()) {
            return super.getItemViewType(position);
        }

        return delegateManager.getItemViewType(data.get(position), position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewHolder holder, int position, T t);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(ViewHolder holder, int position, T t);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        return createItemViewHolder(viewGroup, itemViewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // The delegate found for this view type supplies the layout, which is inflated against the
        // parent without being attached.
        int layoutId = delegateManager.getItemViewDelegate(viewType).getLayoutId();
        ViewHolder holder = ViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder, holder.getItemView());

        if (fixedViewHolders) {
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    /**
     * Hook called after a view holder has been created.
     */
    public void onViewHolderCreated(ViewHolder viewHolder, View view) {

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders built by createItemViewHolder, which creates this package's
        // ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void convert(ViewHolder holder, T t) {
        // Passes the layout position, not the position argument given to bindViewHolder; the two
        // can differ while layout updates are pending.
        delegateManager.convert(holder, t, holder.getLayoutPosition());
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        // These listeners read the holder's adapter position when clicked, so they follow moves
        // made since this bind.
        holder.getItemView().setOnClickListener(ItemClickListener.create(this, position, holder));
        holder.getItemView().setOnLongClickListener(ItemLongClickListener.create(this, position, holder));
        T model = data.get(position);
        convert(holder, model);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }


    public List<T> getData() {
        return data;
    }

    /**
     * Returns this so that registrations can be chained.
     */
    public BaseRecyclerAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addItemViewDelegate(itemViewDelegate);
        return this;
    }

    public BaseRecyclerAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addItemViewDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean useItemDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
