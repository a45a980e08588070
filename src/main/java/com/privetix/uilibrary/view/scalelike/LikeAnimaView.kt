/*
 * Plays a like thumb that fills the view, grows from half size past full size, settles and then
 * fades out. Each showAnima call builds and starts a new animator set and keeps it for
 * isAnimaRunning. The set's end listener takes the view off its parent only if setRemoveSelf(true)
 * was called before the run ends.
 */
package com.privetix.uilibrary.view.scalelike

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.uilibrary.R

/**
 * The large thumb that pops up over the content when a post is liked: it grows, then fades out,
 * and can take itself off its parent when done.
 */
class LikeAnimaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DURATION = 800L
    }

    private val thumb = ImageView(context)
    private var removeSelf = false
    private var animatorSet: AnimatorSet? = null

    init {
        thumb.setImageResource(R.drawable.dy_icon_praise_press)
        thumb.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setRemoveSelf(removeSelf: Boolean) {
        this.removeSelf = removeSelf
    }

    fun isAnimaRunning(): Boolean = animatorSet?.isRunning == true

    fun showAnima() {
        // A finished run leaves the thumb at alpha 0, so it is made opaque again before the next
        // run.
        thumb.alpha = 1f
        val grow = AnimatorSet()
        grow.playTogether(ObjectAnimator.ofFloat(thumb, "scaleX", 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(thumb, "scaleY", 0.5f, 1.2f, 1f))
        val fade = ObjectAnimator.ofFloat(thumb, "alpha", 1f, 0f)
        val set = AnimatorSet()
        set.playSequentially(grow, fade)
        // The duration is given to each child, so the grow and the fade each take 400 ms and the
        // whole run takes DURATION, 800 ms.
        set.duration = DURATION / 2
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (removeSelf) {
                    (parent as? ViewGroup)?.removeView(this@LikeAnimaView)
                }
            }
        })
        animatorSet = set
        set.start()
    }
}
