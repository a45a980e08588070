/*
 * Supplies SmartRefreshLayout's default header. getInstance hands out one shared creator, and each
 * createRefreshHeader call builds a fresh DefRefreshHeader for the given context, with no
 * attribute set and style 0; the layout argument is ignored.
 */
package com.privetix.tools;

import android.content.Context;

import com.privetix.uilibrary.view.smartrefresh.DefRefreshHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

final class HeaderCreator implements DefaultRefreshHeaderCreator {
    private static final HeaderCreator INSTANCE = new HeaderCreator();

    private HeaderCreator() {
    }

    public static DefaultRefreshHeaderCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new DefRefreshHeader(context, null, 0);
    }
}
