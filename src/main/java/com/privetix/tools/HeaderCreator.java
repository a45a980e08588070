package com.privetix.tools;

import android.content.Context;

import com.privetix.uilibrary.view.smartrefresh.DefRefreshHeader;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stateless singleton; each call builds a new header, so layouts never share one.
 */
final class HeaderCreator implements b_2 {
    private static final HeaderCreator INSTANCE = new HeaderCreator();

    private HeaderCreator() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public g a(Context context, RefreshLayout layout) {
        // No attribute set and default style 0.
        return new DefRefreshHeader(context, null, 0);
    }
}
