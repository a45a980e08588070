/*
 * Supplies the order feature's dependencies through factory methods that each return a new
 * instance; the order business object is built around the HTTP repository passed in.
 */
package com.privetix.order.di.module

import com.privetix.order.OrderNavigationClass
import com.privetix.order.data.logic.OrderBusiness
import com.privetix.order.data.logic.OrderCacheBusiness
import com.privetix.order.data.repository.remote.OrderHttpRepository
import com.privetix.skeleton.resolver.ClassResolver

/**
 * OrderModule
 *
 * 订单依赖注入类
 *
 */
class OrderModule {

    fun provideOrderHttpRepository(): OrderHttpRepository = OrderHttpRepository()

    /**
     * Takes the repository as a parameter instead of building its own.
     */
    fun provideOrderBusiness(orderHttpRepository: OrderHttpRepository): OrderBusiness = OrderBusiness(orderHttpRepository)

    fun provideOrderCacheBusiness(): OrderCacheBusiness = OrderCacheBusiness()

    fun provideOrderNavigationClass(): ClassResolver = OrderNavigationClass()

}
