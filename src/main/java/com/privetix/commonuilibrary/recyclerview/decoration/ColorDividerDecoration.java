/*
 * Makes LinearDividerDecoration's constructors public. The dp form converts with the given
 * context's density; the pixel form fixes the orientation at 0 and takes its margin density from
 * the system resources.
 */
package com.privetix.commonuilibrary.recyclerview.decoration;

import android.content.Context;

/**
 * A coloured divider; see LinearDividerDecoration.
 */
public class ColorDividerDecoration extends LinearDividerDecoration {

    /**
     * Size in dp.
     */
    public ColorDividerDecoration(Context context, int orientation, int size, int color) {
        super(context, orientation, size, color);
    }

    /**
     * Size in px, under each item.
     */
    public ColorDividerDecoration(int size, int color) {
        super(0, size, color);
    }
}
