/*
 * Uses the pixel constructor with orientation -1, so the space is not converted and the system
 * density matters only if setMargin is called.
 */
package com.privetix.commonuilibrary.recyclerview.decoration;

/**
 * A gap of the given px size (painted with color unless it is transparent) between the items of
 * a linear list, along the list's own direction.
 */
public class RBaseItemDecoration extends LinearDividerDecoration {

    public RBaseItemDecoration(int space, int color) {
        super(-1, space, color);
    }
}
