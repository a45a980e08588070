/*
 * Draws a vertical column of entries, one per fixed-height row, and reports which row a finger is
 * over. The data list drives measuring, drawing and hit testing. Its size sets the wrapped height.
 * Each entry is drawn centred in its row. The same row arithmetic maps a touch back to an entry,
 * after a region check, and passes it to letterClickCallback.
 */
package com.privetix.union.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.union.R
import com.privetix.union.extensions.tagName
import com.welretra.tools.log.Logger2

/**
 * 字母表
 * 点击字母，回调字母对应的string值
 */
class LetterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : View(context, attrs, style) {
    /**
     * The default a–z set; data starts as a copy, so later edits to data leave this list
     * unchanged.
     */
    private val letters: ArrayList<String> = arrayListOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z")
    private val letterRect = Rect()

    /**
     * onDraw centres text at half of this value, whatever width the view is actually measured to.
     */
    private var width = dpToPx(12f)
    private var itemHeight = dpToPx(12f)
    private var viewPaddingTop = dpToPx(6f) //字母表上面的空白处
    private var viewPaddingBottom = dpToPx(6f) //字母表下面的空白处


    /**
     * Each entry must hold at least one character, because onDraw measures the first character of
     * every entry.
     */
    var data: MutableList<String> = ArrayList(letters)
    var letterClickCallback: ((letter: String) -> Unit)? = null

    private fun dpToPx(dp: Float) = DensityUtils.dpToPx(context, dp)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.main_text_color)
        textSize = dpToPx(14f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w: Int
        val h: Int
        var tempW = MeasureSpec.getSize(widthMeasureSpec)
        var tempH = MeasureSpec.getSize(heightMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        w = when (modeWidth) {
            MeasureSpec.EXACTLY -> {
                tempW
            }

            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                dpToPx(12f)
            }

            else -> {
                dpToPx(12f)
            }
        }
        h = when (modeHeight) {
            MeasureSpec.EXACTLY -> {
                tempH
            }

            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                // With the default 26 letters this gives 12 × 26 + 6 + 6 = 324dp, converted to
                // pixels.
                itemHeight * data.size + viewPaddingTop + viewPaddingBottom
            }

            else -> {
                itemHeight * data.size + viewPaddingTop + viewPaddingBottom
            }
        }
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = (width / 2).toFloat()
        data.forEachIndexed { index, letter ->
            paint.getTextBounds(letter, 0, 1, letterRect)
            // The baseline is the row bottom minus half the space the glyph leaves. With top
            // padding 6, row height 12 and a glyph 8 high, index 0 gives 12 + 6 − (6 − 4) = 16.
            // The glyph then spans 8 to 16, centred on the row centre 12.
            val y = (index + 1) * itemHeight + viewPaddingTop - (itemHeight / 2 - letterRect.height() / 2)
            canvas?.drawText(letter, x, y.toFloat(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action: Int? = event?.actionMasked
        val eventX = event?.x ?: 0f
        val eventY = event?.y ?: 0f
        //todo downEvent发生后，如果发生的事件不被view拦截，则后续事件不再接收
        return when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Outside the region the event goes to View's default handling, and the callback
                // is not called.
                if (!checkClickRegion(eventX, eventY)) return super.onTouchEvent(event)
                val letter = calculateClickLetter(eventX, eventY)
                Logger2.log(tagName(), letter)
                // Runs on every move inside the region, so the same entry is reported many times
                // while the finger stays in one row.
                letterClickCallback?.invoke(letter)
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * 检查点击的位置是否合法
     */
    private fun checkClickRegion(eventX: Float, eventY: Float): Boolean {
        // The last bound keeps the computed index below data.size even when the view is taller
        // than its rows. With an empty list it contradicts the second bound, so no touch is ever
        // accepted.
        return eventX > paddingLeft && eventX < (measuredWidth - paddingRight) &&
                eventY > (paddingTop + viewPaddingTop) &&
                eventY < (measuredHeight - paddingBottom - viewPaddingBottom) &&
                eventY < (paddingTop + viewPaddingTop + itemHeight * data.size)
    }

    /**
     * 计算点击的位置是哪个字母
     */
    private fun calculateClickLetter(eventX: Float, eventY: Float): String {
        // The index counts down from the top of the letter rows. With no padding, y = 7dp gives
        // (7 − 6) / 12 = 0 ("a").
        return data[((eventY - paddingTop - viewPaddingTop) / itemHeight).toInt()]
    }

}
