package com.privetix.order.component

import com.privetix.order.data.logic.OrderBusiness
import com.privetix.order.view.complaint.ComplaintPresenter
import com.privetix.skeleton.di.component.SkeletonComponent
import com.privetix.skeleton.interceptor.INavigationClass

/**
 * OrderComponent
 *
 * 订单组件
 *
 */
interface OrderComponent : SkeletonComponent {

    /**
     * Alongside the inherited skeleton services, this hands out the order business, complaint
     * presenter and navigation class.
     */
    fun orderBusiness(): OrderBusiness

    fun complaintPresenter(): ComplaintPresenter

    fun orderNavigationClass(): INavigationClass
}
