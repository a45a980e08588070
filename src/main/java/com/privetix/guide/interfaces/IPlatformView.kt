/*
 * The platform step's view: shows platforms, shows messages, and moves on with every choice made
 * so far, platforms included.
 */
package com.privetix.guide.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform

interface IPlatformView : ViewMarker {
    fun showData(platforms: MutableList<Platform>)

    fun showToast(content: String)

    fun gotoNext(directions: List<Direction>, areas: List<Area>, choosePlatforms: List<Platform>)
}
