/*
 * The area step's view: shows areas, shows messages, and moves on with the chosen directions and
 * areas.
 */
package com.privetix.guide.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction

interface IAreaView : ViewMarker {
    fun showData(areas: List<Area>)

    fun showToast(s: String)

    fun gotoNext(chooseDirections: List<Direction>, chooseAreas: List<Area>)
}
