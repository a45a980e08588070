/*
 * View contract for the image trick editor, which receives a trick to show and, separately, its
 * linked service, which may be null.
 */
package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity

interface ICreateImageTrickFragment : ViewMarker {
    fun setConnectService(serviceItem: ServiceItem?)

    fun setCacheData(entity: TrickEntity)
}
