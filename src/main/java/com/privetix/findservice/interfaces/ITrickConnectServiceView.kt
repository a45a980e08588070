/*
 * showData passes no arguments, so what it shows comes from elsewhere.
 */
package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.ViewMarker

/**
 * The screen that lists my services to link one to a trick.
 */
interface ITrickConnectServiceView : ViewMarker {
    fun showData()
}
