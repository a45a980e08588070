/*
 * The direction step's view: shows directions, shows messages, and moves on with the chosen ones.
 */
package com.privetix.guide.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.guide.data.entity.Direction

interface IMultiDirectionView : ViewMarker {
    fun showData(list: List<Direction>)

    fun showToast(s: String)

    fun gotoNext(chooseDirectionList: List<Direction>)
}
