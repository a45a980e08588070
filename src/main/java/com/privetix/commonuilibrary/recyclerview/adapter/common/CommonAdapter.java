/*
 * Gives the superclass's context and list to subclasses as protected fields that they read
 * directly. The fields hold the same objects that were passed in, not copies.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.common;

import android.content.Context;

import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter;

import java.util.List;

/**
 * SingleLayoutAdapter under the name most screens use, with its context and items as mContext and
 * mDatas.
 */
public abstract class CommonAdapter<T> extends SingleLayoutAdapter<T> {
    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mDatas = datas;
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        // A null list still goes to the superclass, but mDatas keeps the previous list.
        if (data != null) {
            mDatas = data;
        }
    }
}
