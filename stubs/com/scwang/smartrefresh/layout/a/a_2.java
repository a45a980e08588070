package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreator under its shortened name.
 */
public interface a_2 {
    f a(Context context, RefreshLayout layout);
}
