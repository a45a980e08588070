/*
 * Every app bar offset first goes to onOffset and is then turned into a state, which is reported
 * only when it differs from the last one.
 */
package com.privetix.usercenter.module.page.customview

import android.support.design.widget.AppBarLayout

/**
 * Turns an AppBarLayout's offsets into expanded / collapsed / in-between states (told once per
 * change) and passes every offset on.
 */
abstract class AppBarLayoutScrollListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts as IDLE, so the first in-between offset is not reported as a change.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onOffset(verticalOffset)
        // With a scroll range of 300: offset 0 is EXPANDED, -300 is COLLAPSED and -120 is IDLE.
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    open fun onOffset(offset: Int) {}
}
