/*
 * Holds the order feature's single component, built lazily from the skeleton component and a fresh
 * OrderModule.
 */
package com.privetix.order.di

import com.privetix.order.component.OrderComponent
import com.privetix.order.component.OrderComponentImpl
import com.privetix.order.di.module.OrderModule
import com.privetix.skeleton.SkeletonLocator

/**
 * OrderDI
 *
 * 订单依赖注入类
 *
 */
object OrderDI {

    /**
     * The builder runs on first read of cmp, so SkeletonLocator.getComponent() is called then, not
     * when OrderDI loads.
     */
    val cmp: OrderComponent by lazy {
        val component = OrderComponentImpl.builder()
                .skeletonComponent(SkeletonLocator.getComponent())
                .orderModule(OrderModule())
                .build()

        component
    }


}
