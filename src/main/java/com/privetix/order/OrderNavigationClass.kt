/*
 * Maps order route paths to activity classes for the router: the companion fills a shared map once
 * when the class loads, and instance supplies one lazily created resolver.
 */
package com.privetix.order

import com.privetix.order.view.activity.ComplaintActivity
import com.privetix.order.view.activity.OrderPayActivity
import com.privetix.skeleton.M
import com.privetix.skeleton.resolver.ClassResolver
import com.privetix.skeleton.router.RouteRequest

class OrderNavigationClass : ClassResolver {


    override fun resolveClass(builder: RouteRequest?): Class<*> {
        // A null request or an unregistered path makes the !! throw.
        return actMap[builder?.path]!!
    }

    companion object {
        private var actMap: MutableMap<String, Class<*>> = LinkedHashMap()

        init {
            //支付页面
            actMap[M.Order.ORDER_PAY] = OrderPayActivity::class.java
            //订单投诉
            actMap[M.Order.ORDER_COMPLAINT] = ComplaintActivity::class.java
        }

        val instance by lazy { OrderNavigationClass() }
    }

}
