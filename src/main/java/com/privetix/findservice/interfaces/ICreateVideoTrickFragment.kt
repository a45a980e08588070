/*
 * View contract for the video trick editor, which receives a trick entity to show and an optional
 * linked service.
 */
package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity

interface ICreateVideoTrickFragment : ViewMarker {

    fun setConnectService(serviceItem: ServiceItem?)

    fun setCacheData(entity: TrickEntity)
}
