package com.sj.emoji;

/**
 * Stand-in for the sj emoji library's emoji entry EmojiBean (the library is not served). The tree
 * only reads the emoji text, field emoji, when such an entry is clicked.
 */
public class EmojiBean {

    /** The emoji text an item inserts. */
    public String emoji;
}
