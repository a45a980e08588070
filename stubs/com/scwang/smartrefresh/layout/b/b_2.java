package com.scwang.smartrefresh.layout.b;

/**
 * Stand-in for the load-more listener under its second shortened name; the same as b.
 */
public interface b_2 extends b {
}
