/*
 * Keeps emoji shown as EmojiDrawableSpan images while the text changes. Setting parsers parses all
 * the text; each later insertion parses from its start to the end, first removing the old emoji
 * spans there and then running every parser in turn with a square size taken from the font.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils;

import java.util.List;

/**
 * An EditText that shows the emoji typed or inserted into it as image spans, found by its parsers.
 */
public class EmoticonsEditText extends EditText {

    private List<EmojiParserBase> parsers;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parsers run in list order; the text already there is parsed at once.
     */
    public void setParsers(List<EmojiParserBase> parsers) {
        // The list is stored, not copied, and parsed at once from 0.
        this.parsers = parsers;
        parseFrom(0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only insertions and replacements reparse; a pure deletion leaves the remaining spans as
        // they are.
        if (lengthAfter > 0) {
            parseFrom(start);
        }
    }

    /**
     * The parsers scan from start to the end, so the emoji spans there are set anew.
     */
    private void parseFrom(int start) {
        Editable text = getText();
        // Nothing to do before parsers are set or when start is at or past the end of the text.
        if (parsers == null || text == null || start >= text.length()) {
            return;
        }
        // Old spans are removed first so a second pass does not leave two spans on one emoji.
        for (EmojiDrawableSpan span : text.getSpans(start, text.length(), EmojiDrawableSpan.class)) {
            text.removeSpan(span);
        }
        // Width and height are both the font's line height, so emoji are square and as tall as a
        // line.
        int size = EmoticonUtils.getEmoticonSize(this);
        for (EmojiParserBase parser : parsers) {
            parser.replaceSpans(getContext(), text, start, size, size);
        }
    }
}
