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

    var isOpen = false
        private set

    init {
        close()
    }

    fun open() {
        isOpen = true
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ui_icon_arrow_up, 0)
    }

    fun close() {
        isOpen = false
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ui_icon_arrow_down, 0)
    }
}
