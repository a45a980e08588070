/*
 * A clickable span that reports a fixed position to a listener and draws gray text without an
 * underline.
 */
package com.privetix.im.view.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TagClickSpan(private val position: Int, private val listener: (Int) -> Unit, private val builder: SpannableStringBuilder, private val text: String, private val start: Int, private val end: Int) : ClickableSpan() {

    /**
     * It passes the stored position rather than the widget, so one listener can tell many spans
     * apart.
     */
    override fun onClick(widget: View) {
        listener(position)
    }

    /**
     * Super is not called, so the default link color and underline never apply here.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint?.let { it.setColor(Color.parseColor("#999999")) }
        paint?.let { it.isUnderlineText = false }
    }
}
