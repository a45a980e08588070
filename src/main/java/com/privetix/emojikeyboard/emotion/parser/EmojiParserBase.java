/*
 * Subclasses implement parse to find emoji from an offset onward and set image spans on them.
 * replaceSpans is the call EmoticonsEditText makes, after it has removed the old spans, and it
 * delegates to parse. getDrawable gives subclasses a drawable lookup that yields null instead of
 * throwing.
 */
package com.privetix.emojikeyboard.emotion.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;

/**
 * Finds emoji in a text and sets image spans on them.
 */
public abstract class EmojiParserBase {

    /**
     * Sets spans on the emoji found from offset to the end of text. A width or height not above 0
     * means the drawable's own size.
     */
    public abstract void parse(Context context, Spannable text, int offset, int width, int height);

    /**
     * Only calls parse; a subclass may override it to handle spans in another way.
     */
    public void replaceSpans(Context context, Spannable text, int offset, int width, int height) {
        parse(context, text, offset, width, height);
    }

    /**
     * The drawable of resId, or null when there is none.
     */
    public Drawable getDrawable(Context context, int resId) {
        try {
            // A resource id that does not exist makes this throw Resources.NotFoundException,
            // which becomes null.
            return ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
