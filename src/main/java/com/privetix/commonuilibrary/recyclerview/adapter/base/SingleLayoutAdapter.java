/*
 * Serves lists in which every row uses one layout: the constructor registers a single delegate
 * that claims every item and forwards binding to the subclass's convert.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public abstract class SingleLayoutAdapter<T> extends BaseRecyclerAdapter<T> {

    protected LayoutInflater layoutInflater;
    protected Context context2;
    protected int layoutId;

    public SingleLayoutAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        context2 = context;
        layoutInflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // Registered in the constructor, so useItemDelegates is already true when the first row's
        // type is requested.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // The qualified call reaches the outer abstract method; an unqualified convert
                // here would call this delegate's own method instead.
                SingleLayoutAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
