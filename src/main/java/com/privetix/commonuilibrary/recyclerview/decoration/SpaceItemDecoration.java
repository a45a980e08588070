/*
 * Adds nothing to RBaseItemDecoration. A transparent colour leaves a blank gap.
 */
package com.privetix.commonuilibrary.recyclerview.decoration;

/**
 * Space between the items of a linear list; see RBaseItemDecoration.
 */
public class SpaceItemDecoration extends RBaseItemDecoration {

    public SpaceItemDecoration(int space, int color) {
        super(space, color);
    }
}
