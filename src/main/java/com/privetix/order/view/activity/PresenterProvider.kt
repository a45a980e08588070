/*
 * Returns a ComplaintPresenter built by OrderDI.cmp on each call, as a no-argument factory
 * function.
 */
package com.privetix.order.view.activity

import com.privetix.order.di.OrderDI
import com.privetix.order.view.complaint.ComplaintPresenter

internal object PresenterProvider : () -> ComplaintPresenter {

    override fun invoke(): ComplaintPresenter = createPresenter()

    fun createPresenter(): ComplaintPresenter = OrderDI.cmp.complaintPresenter()

}
