/*
 * Keeps an open or closed flag with the end compound drawable in step with it. Either arrow can be
 * replaced at any time without breaking that match.
 */
package com.privetix.uilibrary.view.filter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.privetix.uilibrary.R

/**
 * The text a filter list drops down from: its arrow points up while the list is open and down
 * when it is closed.
 */
class FilterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    private var upArrow = R.drawable.ui_icon_arrow_up
    private var downArrow = R.drawable.ui_icon_arrow_down

    var isOpen = false
        private set

    /**
     * Starts closed, so a new view shows the down arrow before any call.
     */
    init {
        close()
    }

    fun open() {
        isOpen = true
        setCompoundDrawablesWithIntrinsicBounds(0, 0, upArrow, 0)
    }

    fun close() {
        isOpen = false
        setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0)
    }

    /**
     * Redraws only when the replaced arrow is the one on screen; otherwise the new arrow appears
     * at the next open.
     */
    fun setUpArrowDrawable(res: Int) {
        upArrow = res
        if (isOpen) open()
    }

    /**
     * Same rule for the down arrow: it is applied at once only while closed.
     */
    fun setDownArrowDrawable(res: Int) {
        downArrow = res
        if (!isOpen) close()
    }
}
