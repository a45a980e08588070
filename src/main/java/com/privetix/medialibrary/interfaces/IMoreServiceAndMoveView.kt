/*
 * View contract that adds service and move display, an empty state and an existing-data check to
 * the base publish view.
 */
package com.privetix.medialibrary.interfaces

import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem

interface IMoreServiceAndMoveView : IDynamicPublishBaseView {
    fun showData(serviceList: List<ServiceItem>, moveList: List<TrickItem>)

    fun showEmpty(isShow: Boolean)

    fun isDataEmpty(): Boolean
}
