/*
 * Inflates a layout with a thumb image and a flame image. It plays a one-second animation that
 * pulses the thumb's scale while the flame fades in, and it can detach itself from its parent when
 * the animation ends. Drawables from XML can replace the images. initAnimators builds both
 * animators and groups them in one AnimatorSet, which showAnima and stopAnima drive. Lifecycle
 * callbacks come from the thumb animator, are passed on to animaListener, and keep isAnimaPalying
 * up to date.
 */
package com.privetix.uilibrary.view.scalelike

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.uilibrary.R

/**
 * 赞 点赞按钮
 * 动画
 */

class LikeAnimaButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr:Int = 0) : FrameLayout(context,attrs,defStyleAttr) {

    private var thumbScaleVa: ValueAnimator? = null
    private var flameVa: ValueAnimator? = null
    private var animatorSet: AnimatorSet? = null
    private var rootView: ViewGroup? = null
    private var thumbRes: Drawable? =null
    private var flameRes: Drawable? =null

    //getters and setters
    var animaListener:Animator.AnimatorListener? = null

    var isAnimaPalying = false

    /**
     * When true, the view removes itself from its parent at the end of the animation, before
     * animaListener is told that it ended.
     */
    var isRemoveSelf = false

    init {
        rootView = View.inflate(context,R.layout.ui_view_like_anima,this) as ViewGroup
        val ta = context.obtainStyledAttributes(attrs,R.styleable.LikeAnimaView,defStyleAttr,0)
        thumbRes = ta.getDrawable(R.styleable.LikeAnimaView_lav_thumb_src)
        flameRes = ta.getDrawable(R.styleable.LikeAnimaView_lav_flame_src)
        ta.recycle()

        initAnimators()
    }

    fun initAnimators(){

        if (flameRes != null){
            findViewById<ImageView>(R.id.iv_like_flame)!!.setImageDrawable(flameRes)
        }

        if (thumbRes != null){
            findViewById<ImageView>(R.id.iv_like_thumb)!!.setImageDrawable(thumbRes)
        }


        // Starting values: the thumb is fully visible and the flame hidden until the flame
        // animator raises its alpha.
        findViewById<ImageView>(R.id.iv_like_thumb)!!.alpha = 1f
        findViewById<ImageView>(R.id.iv_like_flame)!!.alpha = 0f


        // The three keyframes are spread evenly over the set's 1000 ms. Scale starts at 0.9, peaks
        // at 1.2 near 500 ms and ends at 0.85, which stays in place afterwards.
        thumbScaleVa = ValueAnimator.ofFloat(0.9f,1.2f,0.85f)
        thumbScaleVa?.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<ImageView>(R.id.iv_like_thumb)!!.scaleX = value
            findViewById<ImageView>(R.id.iv_like_thumb)!!.scaleY = value
        }

        flameVa = ValueAnimator.ofFloat(0f,1f)
        // Below API 22 the flame keeps ValueAnimator's default accelerate-decelerate interpolator.
        if (Build.VERSION.SDK_INT >= 22) {
            flameVa?.setInterpolator(FlameAlphaInterpolator())
        }
        flameVa?.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<ImageView>(R.id.iv_like_flame)!!.alpha = value
            findViewById<ImageView>(R.id.iv_like_flame)!!.requestLayout()
        }

        animatorSet = AnimatorSet()
        // The set's duration is applied to every child, so both animators run for 1000 ms at the
        // same time.
        animatorSet?.duration = 1000
        animatorSet?.playTogether(thumbScaleVa,flameVa)

        thumbScaleVa?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animaListener?.onAnimationStart(animation)
                isAnimaPalying = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isRemoveSelf){
                    removeSelf()
                }
                animaListener?.onAnimationEnd(animation)
                isAnimaPalying = false
            }

            override fun onAnimationCancel(animation: Animator) {
                animaListener?.onAnimationCancel(animation)
                isAnimaPalying = false
            }

            override fun onAnimationRepeat(animation: Animator) {
                animaListener?.onAnimationRepeat(animation)
            }
        })


    }

    private fun removeSelf(){
        // Requires a ViewGroup parent; the cast throws if the view has already been detached.
        val parent = parent as ViewGroup
        parent.removeView(this)
    }

    public fun showAnima(){
        animatorSet?.start()
    }

    public fun stopAnima(){
        // end() moves both animators to their final values and reports the end, which may remove
        // the view when isRemoveSelf is set.
        animatorSet?.end()
        animatorSet?.cancel()
    }

}
