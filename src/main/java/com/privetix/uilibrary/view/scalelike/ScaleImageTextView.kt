/*
 * Keeps the like state in isChecked and shows it as the left compound drawable. Each tap passes an
 * intercept check, then an optional toggle with a debounced second callback, and finally the
 * outside listener. The view keeps setOnClickListener for itself: listeners that callers set are
 * stored in outerClickListener instead, so the internal tap handling cannot be replaced.
 */
package com.privetix.uilibrary.view.scalelike

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.privetix.uilibrary.R

/**
 * A like control that shows its count as text beside the praise icon. A tap (unless the
 * interceptor takes it) toggles the state, tells the listener at once with isClick = true and,
 * 1000 ms after the last tap, again with isClick = false; then the outside click listener runs.
 */
class ScaleImageTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var checkedChangeListener: ScaleLikeButton.OnCheckedChangeListener? = null
    private var mInterceptor: ScaleLikeButton.IInterceptor? = null
    private var outerClickListener: View.OnClickListener? = null
    /**
     * Bound to the main looper, so the delayed callback runs on the UI thread; with a single
     * handler, a new tap cancels the callback still pending.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var autoToggle = true

    var isChecked = false
        private set

    init {
        showState()
        // Calls super because the override below only stores the listener; going through the
        // override here would register nothing.
        super.setOnClickListener {
            // A null interceptor counts as not intercepting; only an explicit true swallows the
            // tap, and then the outside listener does not run either.
            if (mInterceptor?.onInterceptor() != true) {
                if (autoToggle) {
                    setCheckState(!isChecked, true, true)
                }
                outerClickListener?.onClick(it)
            }
        }
    }

    private fun showState() {
        setCompoundDrawablesWithIntrinsicBounds(if (isChecked) R.drawable.dy_icon_praise_press else R.drawable.dy_icon_praise_empty, 0, 0, 0)
    }

    /** Sets the state; callBack tells the listener as a tap would. */
    fun setCheckState(checked: Boolean, anim: Boolean, callBack: Boolean) {
        isChecked = checked
        showState()
        if (callBack && checkedChangeListener != null) {
            // Dropping every pending message makes rapid taps produce a single isClick = false
            // call, for the final state. For example, three taps 200 ms apart report once, 1000 ms
            // after the third.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({ checkedChangeListener?.onCheckedChanged(this, checked, false) }, 1000)
            checkedChangeListener?.onCheckedChanged(this, checked, true)
        }
    }

    /** With false a tap leaves the state to the click listener. */
    fun setAutoToggle(autoToggle: Boolean) {
        this.autoToggle = autoToggle
    }

    fun setOnCheckStateChangeListener(listener: ScaleLikeButton.OnCheckedChangeListener) {
        checkedChangeListener = listener
    }

    fun setInterceptor(interceptor: ScaleLikeButton.IInterceptor) {
        mInterceptor = interceptor
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        outerClickListener = l
    }
}
