package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator under its shortened name.
 */
public interface b_2 {
    g a(Context context, j layout);
}
