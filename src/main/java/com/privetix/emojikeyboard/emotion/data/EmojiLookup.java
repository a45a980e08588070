/*
 * Builds the emoji table once, when the class loads, by reflecting over the fields of R.drawable.
 * Each name of the form emoji_<hex> becomes a code point, the pairs are sorted by code point in a
 * TreeMap, and then they are copied into the LinkedHashMap as one-code-point strings.
 */
package com.privetix.emojikeyboard.emotion.data;

import com.privetix.emojikeyboard.R;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unicode emoji and their drawables, taken from the drawables named emoji_<code point in hex>.
 */
public class EmojiLookup {

    /**
     * Emoji text to drawable id, in code point order.
     */
    public static final LinkedHashMap<String, Integer> emojiList = new LinkedHashMap<>();

    static {
        TreeMap<Integer, Integer> byCodePoint = new TreeMap<>();
        for (Field field : R.drawable.class.getFields()) {
            String name = field.getName();
            if (name.startsWith("emoji_")) {
                try {
                    // emoji_1f600 parses as hex 1f600; names whose rest is not one hex number fail
                    // parseInt and are skipped.
                    byCodePoint.put(Integer.parseInt(name.substring(6), 16), field.getInt(null));
                } catch (Exception e) {
                    // not an emoji_<hex> name
                }
            }
        }
        for (Map.Entry<Integer, Integer> entry : byCodePoint.entrySet()) {
            // Character.toChars gives a surrogate pair for code points above U+FFFF, so such keys
            // are two chars long.
            emojiList.put(new String(Character.toChars(entry.getKey())), entry.getValue());
        }
    }

    /**
     * The drawable id of one emoji, 0 when there is none.
     */
    public static int lookup(String emoji) {
        // A null or unknown emoji is not a key, so get returns null and the result is 0.
        Integer resId = emojiList.get(emoji);
        return resId == null ? 0 : resId;
    }
}
