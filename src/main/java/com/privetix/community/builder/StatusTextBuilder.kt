/*
 * Accumulates one spannable line. Each append adds text or a one-character placeholder, sets a
 * span over exactly that range, and returns the builder for chaining.
 */
package com.privetix.community.builder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

/** Builds a status line of coloured text pieces and inline icons. */
class StatusTextBuilder(private val context: Context) {
    private val builder = SpannableStringBuilder()

    fun appendText(text: String, colorRes: Int): StatusTextBuilder {
        val start = builder.length
        builder.append(text)
        // Exclusive-exclusive bounds keep text appended later from taking on this colour.
        builder.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun appendImage(drawableRes: Int): StatusTextBuilder {
        val start = builder.length
        // The space is the character the ImageSpan draws the drawable over.
        builder.append(" ")
        builder.setSpan(ImageSpan(context, drawableRes), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * The live builder is returned, not a copy, so later appends still change it.
     */
    fun build(): SpannableStringBuilder = builder
}
