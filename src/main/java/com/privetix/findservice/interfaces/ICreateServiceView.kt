/*
 * View contract for the service editor, which receives a ServiceEntity to fill its fields.
 */
package com.privetix.findservice.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.ServiceEntity

interface ICreateServiceView : ViewMarker {

    fun setCacheData(entity: ServiceEntity)
}
