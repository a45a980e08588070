/*
 * Returns a new OrderPayPresenter on every call, so it can serve as a no-argument presenter
 * factory.
 */
package com.privetix.order.view.activity

import com.privetix.order.view.complaint.OrderPayPresenter

internal object OrderPayPresenterProvider : () -> OrderPayPresenter {

    override fun invoke(): OrderPayPresenter = createPresenter()

    fun createPresenter(): OrderPayPresenter = OrderPayPresenter()

}
