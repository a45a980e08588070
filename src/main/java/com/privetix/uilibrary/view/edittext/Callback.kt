/*
 * One method per display state; exactly one of them describes the text at any given time.
 */
package com.privetix.uilibrary.view.edittext

/**
 * Told by ExpandTextView, each time it measures, which state its text is shown in.
 */
interface Callback {
    fun onExpanded()

    fun onCollapsed()

    /**
     * The whole text fits in the collapsed line count, so there is nothing to expand.
     */
    fun onWithinMaxLines()
}
