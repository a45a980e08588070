/*
 * Both functions copy the source into a mutable ARGB_8888 bitmap, draw on that copy through a
 * Canvas, and return it, so src and the mark are left unchanged.
 */
package com.privetix.medialibrary.picture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Draws a mark (and optionally a text after it) onto a copy of a picture.
 */
object ImageWatermarkUtil {

    /** The picture with the mark drawn at (left, top). */
    fun drawWatermark(src: Bitmap, watermark: Bitmap, left: Int, top: Int): Bitmap {
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(watermark, left.toFloat(), top.toFloat(), null)
        return result
    }

    /**
     * The picture with the mark drawn at (left, top) and, dividerPadding after it, the text in
     * white at textSize, centred on the mark's height.
     */
    fun drawWatermarkWithText(src: Bitmap, watermark: Bitmap, left: Float, top: Int, text: String,
                              textSize: Float, dividerPadding: Int): Bitmap {
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(watermark, left, top.toFloat(), null)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = textSize
        paint.isAntiAlias = true
        paint.typeface = Typeface.DEFAULT
        val metrics = paint.fontMetrics
        // Centres the text vertically on the mark. For top 20, a 40px mark, ascent -30 and descent
        // 8: the baseline is 20 + 20 - (-22)/2 = 51, and the text's middle, 51 + (-22)/2 = 40, is
        // the mark's middle.
        val baseline = top + watermark.height / 2f - (metrics.ascent + metrics.descent) / 2f
        // The text starts dividerPadding past the mark's right edge; left 10, width 40 and padding
        // 8 put it at x 58.
        canvas.drawText(text, left + watermark.width + dividerPadding, baseline, paint)
        return result
    }
}
