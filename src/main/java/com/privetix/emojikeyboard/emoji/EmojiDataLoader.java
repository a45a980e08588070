/*
 * Turns a map of emoji strings into emoticon items whose icons are drawable URIs named from the
 * first code point of each key.
 */
package com.privetix.emojikeyboard.emoji;

import com.privetix.emojikeyboard.emotion.data.EmoticonData;
import com.privetix.emojikeyboard.emotion.utils.imageloader.ImageBase;

import java.util.ArrayList;
import java.util.Map;

public class EmojiDataLoader {

    /**
     * One EmoticonData per emoji of the map, in its order; the icon is the drawable
     * emoji_<code point in hex>.
     */
    public static ArrayList<EmoticonData> getEmojiList(Map<String, Integer> emojis) {
        ArrayList<EmoticonData> list = new ArrayList<>();
        for (String emoji : emojis.keySet()) {
            // Only the first code point counts: a key starting with U+1F600 gives emoji_1f600,
            // since toHexString is lowercase. Keys sharing a first code point share a name, an
            // empty key throws, and the map's Integer values are never read.
            String name = "emoji_" + Integer.toHexString(emoji.codePointAt(0));
            list.add(new EmoticonData(ImageBase.Scheme.DRAWABLE.toUri(name), emoji));
        }
        return list;
    }
}
