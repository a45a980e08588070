/*
 * Contract for one row kind: its layout, which items it claims, and how it binds them.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import java.text.ParseException;

public interface ItemViewDelegate<T> {

    public int getLayoutId();

    public boolean isForViewType(T item, int position);

    public void convert(ViewHolder holder, T t, int position) throws ParseException;

}
