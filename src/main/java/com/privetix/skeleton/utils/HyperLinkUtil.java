/*
 * Converts between plain text, clickable spans and a simple anchor markup. linkifyWithListener
 * finds web addresses with Android's Patterns.WEB_URL and wraps each one in a coloured
 * ClickableSpan. linkify turns anchor tags into URLSpan text, and spansToHtml writes URLSpans back
 * as the same tags. A linkify result written back therefore gives the tags again. None of the
 * three changes its input.
 */
package com.privetix.skeleton.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;

import com.privetix.skeleton.module.userbehavior.OnUrlClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the web addresses in a text into coloured links.
 */
public class HyperLinkUtil {

    /**
     * Each address becomes a link in the given colour that hands the address to the listener. A
     * text that starts with "#title#" keeps its title out of the search.
     */
    public static CharSequence linkifyWithListener(CharSequence text, final int color, final OnUrlClickListener listener, String title) {
        // Empty or null text comes back as given, with no spans added.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The skip is the title plus its two # marks: title "abc" starts the search at 5, just
        // after "#abc#". The text isn't checked to really begin with that title.
        int from = TextUtils.isEmpty(title) ? 0 : title.length() + 2;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // find(from) throws once from passes the text length, so the bound is checked first; a
        // title longer than the text means no search at all.
        while (from <= text.length() && matcher.find(from)) {
            // Each span keeps its own url in a final local, so every link reports its own address.
            final String url = matcher.group();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    // The link keeps the given colour and drops the underline ClickableSpan draws
                    // by default.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts where this match ended, so matches never overlap.
            from = matcher.end();
        }
        return builder;
    }

    /**
     * Only this exact form matches: a double-quoted href and no other attributes. The name is
     * matched lazily, and since . skips line breaks, it can't span lines.
     */
    private static final Pattern ANCHOR = Pattern.compile("<a href=\"([^\"]*)\">(.*?)</a>");

    /**
     * Each {@code <a href="url">name</a>} of the text becomes the name carrying a link to url.
     */
    public static CharSequence linkify(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = ANCHOR.matcher(text);
        int last = 0;
        while (matcher.find()) {
            // Copies the plain text between the previous tag and this one.
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(2));
            // The span covers just the appended name, group 2, and opens group 1 as its url.
            builder.setSpan(new URLSpan(matcher.group(1)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        // Keeps the text after the last tag, or all of it when there was no tag.
        builder.append(text, last, text.length());
        return builder;
    }

    /**
     * The reverse of linkify: each linked part of the text is written as {@code <a href="url">name</a>}.
     */
    public static CharSequence spansToHtml(CharSequence text) {
        // Plain text has no spans, so it comes back unchanged as a String.
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        Spanned spanned = (Spanned) text;
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // getSpans makes no promise of order, so the spans are sorted by start to write the text
        // front to back.
        java.util.Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        StringBuilder out = new StringBuilder();
        int last = 0;
        for (URLSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            // Text between links is copied as is; other span kinds are lost because the output is
            // a String.
            out.append(spanned, last, start);
            out.append("<a href=\"").append(span.getURL()).append("\">").append(spanned, start, end).append("</a>");
            last = end;
        }
        out.append(spanned, last, spanned.length());
        return out.toString();
    }
}
