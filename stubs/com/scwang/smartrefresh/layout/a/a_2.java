package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreator under its shortened name.
 */
public interface a_2 {
    f a(Context context, j layout);
}
