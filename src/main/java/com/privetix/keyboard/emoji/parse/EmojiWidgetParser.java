/*
 * Works the same way as the bracketed-code parser, but wraps each recognized code's drawable in an
 * EmojiDrawableSpan that also receives the Context. parse finds codes after offset and looks them
 * up in EmojiResources. setEmojiSpan loads and sizes the drawable and attaches the span over the
 * code's characters.
 */
package com.privetix.keyboard.emoji.parse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.emojikeyboard.emotion.widget.EmojiDrawableSpan;
import com.privetix.keyboard.emoji.EmojiResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiWidgetParser extends EmojiParserBase {

    /**
     * Matches a non-empty run of ASCII letters, digits and underscores in square brackets. This is
     * the same token shape as the keys in EmojiResources.
     */
    public static final Pattern CODE_PATTERN = Pattern.compile("\\[[a-zA-Z_0-9]+\\]");

    public static Matcher matchCodes(CharSequence input) {
        return CODE_PATTERN.matcher(input);
    }

    @Override
    public void parse(Context context, Spannable text, int offset, int width, int height) {
        // Positions from this matcher are relative to offset. Adding offset back, e.g. offset 3
        // and match 0..7, spans text 3..10. An offset beyond text.length() makes substring throw.
        Matcher matcher = matchCodes(text.toString().substring(offset, text.length()));
        while (matcher.find()) {
            // Unknown codes return 0 and get no span, so they stay visible as plain bracketed
            // text.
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
            // If either requested dimension is zero or negative, both are replaced by the
            // drawable's intrinsic dimensions.
            if (width <= 0 || height <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            drawable.setBounds(0, 0, height, width);
            text.setSpan(new EmojiDrawableSpan(context, drawable), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
