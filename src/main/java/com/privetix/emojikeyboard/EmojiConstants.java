/*
 * Holds two integer mode values, 1 and 2, as public static fields.
 */
package com.privetix.emojikeyboard;

public class EmojiConstants  {
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
}
