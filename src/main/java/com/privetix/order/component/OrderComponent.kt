/*
 * Declares the order component contract, adding accessors for order business logic, the complaint
 * presenter and the order navigation class resolver.
 */
package com.privetix.order.component

import com.privetix.order.data.logic.OrderBusiness
import com.privetix.order.view.complaint.ComplaintPresenter
import com.privetix.skeleton.component.AppComponent
import com.privetix.skeleton.resolver.ClassResolver

/**
 * OrderComponent
 *
 * 订单组件
 *
 */
interface OrderComponent : AppComponent {

    fun orderBusiness(): OrderBusiness

    fun complaintPresenter(): ComplaintPresenter

    fun orderNavigationClass(): ClassResolver
}
