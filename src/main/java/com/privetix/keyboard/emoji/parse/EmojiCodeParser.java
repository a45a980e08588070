/*
 * Scans a Spannable from a given offset for bracketed codes. For each code that EmojiResources
 * maps to a drawable, it attaches an EmojiImageSpan over exactly that code's characters so the
 * code renders as the image. parse finds the matches, and setEmojiSpan loads and sizes the
 * drawable.
 */
package com.privetix.keyboard.emoji.parse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.keyboard.emoji.EmojiResources;
import com.privetix.keyboard.emoji.span.EmojiImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiCodeParser extends EmojiParserBase {
    
    /**
     * Needs at least one ASCII letter, digit or underscore between the brackets: "[o_exp01]"
     * matches, while "[]" and "[a-b]" do not.
     */
    public static final Pattern CODE_PATTERN = Pattern.compile("\\[[a-zA-Z_0-9]+\\]");

    public static Matcher matchCodes(CharSequence input) {
        return CODE_PATTERN.matcher(input);
    }

    @Override
    public void parse(Context context, Spannable text, int offset, int width, int height) {
        // The match runs on the tail from offset, so match positions are relative. Adding offset
        // maps them back: with offset 5, a match at 2..9 becomes 7..14 in text. offset outside
        // 0..length makes substring throw.
        Matcher matcher = matchCodes(text.toString().substring(offset, text.length()));
        while (matcher.find()) {
            int resId = EmojiResources.getResourceId(matcher.group());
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
            // A non-positive size on either axis drops both requested values and uses the
            // drawable's intrinsic size instead.
            if (width <= 0 || height <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            drawable.setBounds(0, 0, height, width);
            // With INCLUSIVE_EXCLUSIVE, text typed at the span's start joins it and text typed at
            // its end does not.
            text.setSpan(new EmojiImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
