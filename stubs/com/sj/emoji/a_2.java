package com.sj.emoji;

/**
 * Stand-in for the sj emoji library's emoji entry, under its shortened name (the library is not
 * served). The tree only reads the emoji text, field a, when such an entry is clicked.
 */
public class a_2 {

    /** The emoji text an item inserts. */
    public String a;
}
