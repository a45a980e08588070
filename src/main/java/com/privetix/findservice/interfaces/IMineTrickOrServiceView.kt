/*
 * setFragment takes nothing, so the screen builds its own list fragment; addFragment instead puts
 * in one the caller made.
 */
package com.privetix.findservice.interfaces

import android.support.v4.app.Fragment
import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity

/**
 * The "my tricks / my services" screen: its status filter, title and list fragment.
 */
interface IMineTrickOrServiceView : ViewMarker {
    fun setStatusFilterData(list: List<FilterStatusEntity>)

    fun setTitle(title: String)

    fun setFragment()

    fun addFragment(fragment: Fragment)
}
