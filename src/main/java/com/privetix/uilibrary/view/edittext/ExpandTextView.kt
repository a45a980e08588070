/*
 * Decides during measurement what text to show and how tall the view is. The full string is kept
 * in mText. onMeasure lays it out with a StaticLayout, appending the two-character suffix "收起"
 * when expanded. Text longer than maxLineCount is either cut on its last kept line with
 * ellipsizeText plus blue expandText, or shown whole with the suffix styled as an icon or in blue.
 * The height is the sum of the kept lines' bounds. Callers set content with setText(text,
 * expanded, callback) and toggle with setChanged, which forces a new measure pass.
 */
package com.privetix.uilibrary.view.edittext

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.privetix.uilibrary.R
import com.privetix.uilibrary.view.VerticalImageSpan

/**
 *  多行显示控制，并添加收起／显示更多按钮
 *  :android:maxLines不适合处理，因为收起状态时会使文本不显示全，而把全文放在这里，
 * 到时除了高度计算，其他地方可以不管
 */
class ExpandTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Read on every measure; true adds the suffix and shows all lines.
     */
    var mExpanded = false//false:缩小
    var mCallback: Callback? = null
    /**
     * Source of truth for content; the displayed text is rebuilt from this on each measure.
     */
    var mText: String = ""
    var maxLineCount = 3
    val ellipsizeText = "... "
    var expandText = ""
    var isChangeToUpIcon = true

    /**
     * Bounds must be set before the span can draw at the drawable's size; built once on first
     * expanded use.
     */
    private val imageSpan: VerticalImageSpan by lazy {
        val iconDown = ContextCompat.getDrawable(context, R.drawable.ui_icon_arrow_up)!!
        iconDown.setBounds(0, 0, iconDown.intrinsicWidth, iconDown.intrinsicHeight)
        VerticalImageSpan(iconDown)
    }

    private val blueTextSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(Color.parseColor("#4A90E2"))
    }

    init {
        // expandText falls back to an empty string when the attribute is absent; isUseUpIcon
        // defaults to true.
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView)
        expandText = typedArray.getString(R.styleable.ExpandTextView_expandText) ?: ""
        isChangeToUpIcon = typedArray.getBoolean(R.styleable.ExpandTextView_isUseUpIcon, true)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width excludes padding so line breaks match what is drawn; collapsed layout text equals
        // mText, so its offsets index mText directly.
        val fullLayout = StaticLayout(
            if (mExpanded) mText + "收起" else mText,
            paint,
            measuredWidth - paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            0.0f,
            true
        )
        var lineCount = fullLayout.lineCount
        if (lineCount > maxLineCount) {
            if (!mExpanded) {
                // collapsed: only maxLineCount lines count towards the height
                lineCount = maxLineCount
                val ellipsizeTextWidth = paint.measureText(ellipsizeText + expandText)
                val ellipsizeLineIndex = lineCount - 1
                val startOffset = fullLayout.getLineStart(ellipsizeLineIndex)
                val endOffset = fullLayout.getLineEnd(ellipsizeLineIndex)
                val ellipsizeLine = mText.substring(startOffset, endOffset)

                var position = 0
                // Grows a tail from the end of the last kept line until its width reaches that of
                // ellipsis plus expandText; e.g. if "ab" is narrower but "xab" is not, position
                // lands on "x" and "xab" is dropped. If no tail is wide enough, position stays 0
                // and the whole line is replaced.
                for (i in ellipsizeLine.length - 1 downTo 0) {
                    val index = ellipsizeLine.length
                    val subStr = ellipsizeLine.substring(i, index)
                    val subStrWidth = paint.measureText(subStr)
                    if (subStrWidth < ellipsizeTextWidth) {
                        continue
                    }
                    position = i
                    break
                }
                var newEllipsizeLine = ellipsizeLine.substring(0, position) + ellipsizeText + expandText
                var newTxt = mText.substring(0, startOffset) + newEllipsizeLine
                val spanTxt = SpannableStringBuilder(newTxt)
                // Colours only the trailing expandText characters.
                spanTxt.setSpan(blueTextSpan, newTxt.length - expandText.length, newTxt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                text = spanTxt
                mCallback?.onCollapsed()
            } else {
                val ssb = SpannableStringBuilder(mText + "收起")
                // Styles the final two characters, the suffix.
                ssb.setSpan(if (isChangeToUpIcon) imageSpan else blueTextSpan, ssb.length - 2, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                text = ssb
                mCallback?.onExpanded()
            }
        } else {
            val spanTxt = if (mExpanded) {
                val spanTxt = mText + "收起"
                val ssb = SpannableStringBuilder(spanTxt)
                ssb.setSpan(if (isChangeToUpIcon) imageSpan else blueTextSpan, spanTxt.length - 2, spanTxt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb
            } else {
                mText
            }
            text = spanTxt
            mCallback?.onWithinMaxLines()
        }
        // Heights come from the full layout, so the cut last line keeps its original height.
        val neededHeight = (0 until lineCount).sumBy { line ->
            val bounds = Rect()
            fullLayout.getLineBounds(line, bounds)
            bounds.height()
        }
        val fixedHeight = neededHeight + paddingTop + paddingBottom
        setMeasuredDimension(measuredWidth, fixedHeight)
    }

    fun setText(text: String, expanded: Boolean, callback: Callback?) {
        mText = text
        this.mExpanded = expanded
        this.mCallback = callback
        // Shows plain text until the next measure pass replaces it with the styled version.
        setText(text)
    }

    fun setChanged(expanded: Boolean) {
        this.mExpanded = expanded
        // onMeasure rebuilds the text and height and fires the matching callback.
        requestLayout()
    }
}
