/*
 * Subclasses MineRefreshHeader without adding behaviour; only the three-argument constructor is
 * forwarded, so the two-argument form used by XML inflation is not available.
 */
package com.privetix.uilibrary.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's default refresh header, the one every refresh layout gets from the tools module's
 * creator: MineRefreshHeader, open to other packages.
 */
public class DefRefreshHeader extends MineRefreshHeader {
    public DefRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
