package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.IView
import com.privetix.skeleton.module.findservice.entity.ServiceEntity

/**
 * View contract for creating a service; receives stored service data.
 */
interface ICreateServiceView : IView {

    fun setCacheData(entity: ServiceEntity)
}
