package com.privetix.tools;

import android.content.Context;

import com.privetix.uilibrary.view.smartrefresh.DefRefreshFooter;
import com.scwang.smartrefresh.layout.a.a_2;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stateless singleton; each call builds a new footer, so layouts never share one.
 */
final class FooterCreator implements a_2 {
    private static final FooterCreator INSTANCE = new FooterCreator();

    private FooterCreator() {
    }

    public static a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public f a(Context context, RefreshLayout layout) {
        // No attribute set and default style 0.
        return new DefRefreshFooter(context, null, 0);
    }
}
