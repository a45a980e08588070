package com.privetix.userbehavior.comment;

import android.text.TextUtils;

import com.privetix.keyboard.emoji.EmojiResources;
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextLengthCounter implements BehaviorTypeResolver {

    /**
     * Tags that are not keys of EmojiResources.resourceIds keep their full length. Example: if [o_ab]
     * is a key, "[o_ab]hi" gives 3.
     */
    @Override
    public int toBehaviorType(String behaviorType) {
        // each known emoji tag such as [o_xxx] counts as a single character
        Matcher matcherDraw = Pattern.compile("\\[o_[a-zA-Z_0-9]+\\]").matcher(behaviorType);
        while (matcherDraw.find()) {
            String key = matcherDraw.group();
            if (isEmojiKey(key)) {
                // replace swaps every copy of the tag at once. The matcher keeps scanning the
                // original string, so a repeat of the same tag has nothing left to replace.
                behaviorType = behaviorType.replace(matcherDraw.group(), "a");
            }

        }
        return countCodePoints(behaviorType);
    }

    /**
     * Counts code points, so a surrogate pair counts once: "a" followed by one emoji outside the
     * BMP has length() 3 but returns 2. An empty string gives 0.
     */
    public int countCodePoints(String string) {
        int length = 0;
        for (int offset = 0; offset < string.length(); length++) {
            int codePoint = string.codePointAt(offset);
            offset += Character.charCount(codePoint);
        }
        return length;
    }

    private boolean isEmojiKey(String key) {
        if(!TextUtils.isEmpty(key)) {
            Integer index = EmojiResources.resourceIds.get(key);
            if (index != null && !TextUtils.isEmpty(index + "") && !"".equals(index + "")) {
                return true;
            }
        }
        return false;
    }

}
