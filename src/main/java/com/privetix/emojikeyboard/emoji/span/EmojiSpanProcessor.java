/*
 * Scans a Spannable from a given offset for characters in a fixed set of ranges. For each match it
 * looks up a drawable resource id in EmojiLookup and, when one exists, attaches an
 * EmojiDrawableSpan over the matched characters. The span is drawn either at a caller-given size
 * or at the drawable's own size.
 */
package com.privetix.emojikeyboard.emoji.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import com.privetix.emojikeyboard.emotion.data.EmojiLookup;
import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.emojikeyboard.emotion.widget.EmojiDrawableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanProcessor extends EmojiParserBase {

    public static final Pattern EMOJI_PATTERN = Pattern
            .compile("[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]");

    /**
     * Each call returns a new Matcher, which keeps its own search position.
     */
    public static Matcher emojiMatcher(CharSequence text) {
        return EMOJI_PATTERN.matcher(text);
    }

    @Override
    public void parse(Context context, Spannable sp , int start, int size, int verticalAlighment) {
        // The matcher runs on this substring, so its offsets are shifted back by start; with start
        // 5 and a match at 2 to 3, the span covers 7 to 8.
        final String text = sp.toString().substring(start, sp.length());
        final Matcher matcher = emojiMatcher(text);
        while (matcher.find()) {
            // 得到图片资源的id
            int id = EmojiLookup.lookup(matcher.group());
            // An id of zero or below means the lookup found no resource, and the character is left
            // as plain text.
            if (id > 0) {
                if (id > 0) {
                    insertEmojiSpan(context, sp, id, start + matcher.start(), start + matcher.end(), size,
                            verticalAlighment);
                }
            }
        }
    }

    private void insertEmojiSpan(Context context, Spannable sp, int resId, int start, int end, int size, int vAlign) {
        Drawable d = getDrawable(context, resId);
        // When getDrawable returns null, no span is set and the character stays as text.
        if (d != null) {
            int width, height;
            // The given size is used only when both values are positive; otherwise the drawable's
            // intrinsic size applies.
            if (size > 0 && vAlign > 0) {
                height = vAlign;
                width = size;
            } else {
                height = d.getIntrinsicHeight();
                width = d.getIntrinsicWidth();
            }
            d.setBounds(0, 0, height, width);
            EmojiDrawableSpan span = new EmojiDrawableSpan(context, d);
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start fall inside it,
            // while text inserted at its end stays outside.
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
