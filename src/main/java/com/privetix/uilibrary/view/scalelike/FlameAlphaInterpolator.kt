/*
 * Maps animation progress x to sin(πx): 0 at the start, 1 at 0.5 and 0 again at the end, e.g. 0.25
 * gives about 0.71.
 */
package com.privetix.uilibrary.view.scalelike

import android.view.animation.Interpolator

/**
 * Flame alpha over the like animation: it flares up to full by the middle and dies out by the end.
 */
class FlameAlphaInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = Math.sin(Math.PI * input).toFloat()
}
