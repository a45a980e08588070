/*
 * Finds characters in a Spannable, from an offset onward, that fall in the pattern's character
 * class. It looks each one up through EmojiLookup and covers those with a positive resource id
 * with an EmojiImageSpan. parse drives the scan, and setEmojiSpan loads the drawable, sizes it and
 * attaches the span.
 */
package com.privetix.keyboard.emoji.parse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import com.privetix.emojikeyboard.emotion.data.EmojiLookup;
import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.keyboard.emoji.span.EmojiImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeEmojiParser extends EmojiParserBase {

    /**
     * Each find yields one match of this character class, and that matched string is the key
     * passed to EmojiLookup.lookup.
     */
    public static final Pattern UNICODE_PATTERN = Pattern.compile("[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]");

    public static Matcher matchUnicode(CharSequence input) {
        return UNICODE_PATTERN.matcher(input);
    }

    @Override
    public void parse(Context context, Spannable text, int offset, int width, int height) {
        // Match offsets are relative to the substring starting at offset, so offset is added back
        // before spanning. For example, offset 4 and a match at 1..3 cover text 5..7.
        Matcher matcher = matchUnicode(text.toString().substring(offset, text.length()));
        while (matcher.find()) {
            int resId = EmojiLookup.lookup(matcher.group());

            // A non-positive id means the lookup had no image, and those characters are left as
            // they are.
            if (resId > 0 && resId > 0) {
                setEmojiSpan(context, text, resId, offset + matcher.start(),
                        offset + matcher.end(), width, height);
            }
        }
    }

    private void setEmojiSpan(Context context, Spannable text, int resourceId, int start, int end,
                              int width, int height) {
        Drawable drawable = getDrawable(context, resourceId);
        if (drawable != null) {
            // When the caller passes no usable size, meaning either value is zero or negative, the
            // drawable's intrinsic width and height are used.
            if (width <= 0 || height <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            drawable.setBounds(0, 0, height, width);
            text.setSpan(new EmojiImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
