package com.privetix.skeleton.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import com.privetix.skeleton.module.userbehavior.OnUrlClickListener;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a text into coloured links.
 */
public class HyperLinkUtil {

    /**
     * Each address becomes a link in the given colour that hands the address to the listener. A
     * text that starts with "#title#" keeps its title out of the search.
     */
    public static CharSequence linkifyWithListener(CharSequence text, final int color, final OnUrlClickListener listener, String title) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = TextUtils.isEmpty(title) ? 0 : title.length() + 2;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (from <= text.length() && matcher.find(from)) {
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
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = matcher.end();
        }
        return builder;
    }
}
