package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator under its shortened name.
 */
public interface b_2 {
    g a(Context context, RefreshLayout layout);
}
