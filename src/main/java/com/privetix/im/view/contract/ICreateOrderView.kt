/*
 * Callbacks a create-order screen receives: a toast message, the pay entity of a created order, a
 * loaded service list, or a service-loading error code.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.order.entity.ServicePayEntity

interface ICreateOrderView : ViewMarker {

    fun toast(msg: String?)


    fun createOrderSucceed(it: ServicePayEntity)

    fun getServiceListSucceed(it: List<@JvmSuppressWildcards ServiceEntity>)

    fun getServiceFail(errorCode: Int, msg: String?)

}
