/*
 * Maps bracketed emoji codes such as "[o_shy]" to drawable resource ids. The map is filled once in
 * a static block, and getResourceId reads it, returning 0 for any code it does not hold.
 */
package com.privetix.keyboard.emoji;

import com.privetix.keyboard.R;

import java.util.LinkedHashMap;

public class EmojiResources {
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields the codes in the order they are
     * put below. The map is public and non-final in content, so other code can add or replace
     * entries after class loading.
     */
    public static final LinkedHashMap<String, Integer> resourceIds = new LinkedHashMap<>();

    static {
        // Keys include the square brackets, so a lookup needs the whole token as the parsers match
        // it, e.g. "[o_kiss]" and not "o_kiss".
        resourceIds.put("[o_exp01]", R.drawable.o_exp01);
        resourceIds.put("[o_exp05]", R.drawable.o_exp05);
        resourceIds.put("[o_exp03]", R.drawable.o_exp03);
        resourceIds.put("[o_exp10]", R.drawable.o_exp10);
        resourceIds.put("[o_exp17]", R.drawable.o_exp17);
        resourceIds.put("[o_shy]", R.drawable.o_shy);
        resourceIds.put("[o_kiss]", R.drawable.o_kiss);
        resourceIds.put("[o_exp34]", R.drawable.o_exp34);
        resourceIds.put("[o_exp16]", R.drawable.o_exp16);
        resourceIds.put("[o_fight]", R.drawable.o_fight);
        resourceIds.put("[o_exp20]", R.drawable.o_exp20);
        resourceIds.put("[o_exp22]", R.drawable.o_exp22);
        resourceIds.put("[o_exp07]", R.drawable.o_exp07);
        resourceIds.put("[o_exp08]", R.drawable.o_exp08);
        resourceIds.put("[o_exp11]", R.drawable.o_exp11);
        resourceIds.put("[o_dalove]", R.drawable.o_dalove);
        resourceIds.put("[o_exp33]", R.drawable.o_exp33);
        resourceIds.put("[o_exp12]", R.drawable.o_exp12);
        resourceIds.put("[o_exp21]", R.drawable.o_exp21);
        resourceIds.put("[o_exp02]", R.drawable.o_exp02);
        resourceIds.put("[o_exp28]", R.drawable.o_exp28);
        resourceIds.put("[o_exp06]", R.drawable.o_exp06);
        resourceIds.put("[o_exp09]", R.drawable.o_exp09);
        resourceIds.put("[o_exp24]", R.drawable.o_exp24);
        resourceIds.put("[o_lei]", R.drawable.o_lei);
        resourceIds.put("[o_jiong]", R.drawable.o_jiong);
        resourceIds.put("[o_exp32]", R.drawable.o_exp32);
        resourceIds.put("[o_exp29]", R.drawable.o_exp29);
        resourceIds.put("[o_exp30]", R.drawable.o_exp30);
        resourceIds.put("[o_exp19]", R.drawable.o_exp19);
        resourceIds.put("[o_exp18]", R.drawable.o_exp18);
    }

    /**
     * Returns 0 for an unknown code, so the parsers in this package treat only positive ids as
     * hits.
     */
    public static int getResourceId(String emojiCode) {
        int emojiResId = 0;
        // Checking first avoids unboxing a null Integer from get, which would throw
        // NullPointerException.
        if (resourceIds.containsKey(emojiCode)) {
            emojiResId = resourceIds.get(emojiCode);
        }
        return emojiResId;
    }
}
