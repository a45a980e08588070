/*
 * View contract receiving the mixed header-and-entity summary list to display.
 */
package com.privetix.guide.interfaces

import com.privetix.base.view.activity.ViewMarker

interface ICompleteView : ViewMarker {
    fun showData(list : MutableList<Any>)
}
