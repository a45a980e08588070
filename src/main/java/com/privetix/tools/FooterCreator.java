/*
 * Supplies SmartRefreshLayout's default footer. getInstance hands out one shared creator, and each
 * createRefreshFooter call builds a fresh DefRefreshFooter for the given context, with no
 * attribute set and style 0; the layout argument is ignored.
 */
package com.privetix.tools;

import android.content.Context;

import com.privetix.uilibrary.view.smartrefresh.DefRefreshFooter;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

final class FooterCreator implements DefaultRefreshFooterCreator {
    private static final FooterCreator INSTANCE = new FooterCreator();

    private FooterCreator() {
    }

    public static DefaultRefreshFooterCreator getInstance() {
        return INSTANCE;
    }

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new DefRefreshFooter(context, null, 0);
    }
}
