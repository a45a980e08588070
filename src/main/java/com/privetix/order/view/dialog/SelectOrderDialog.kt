/*
 * A single-choice list dialog of orders. setOrders fills the orders list and the adapter's labels
 * at the same indexes, and a tap hands the order at that index to the listener, then closes the
 * dialog.
 */
package com.privetix.order.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.ListView
import com.privetix.skeleton.module.order.entity.OrderEntity
import com.privetix.skeleton.utils.DateTimeUtils

/**
 * 选择投诉订单: lists the orders that may be complained about; picking one reports it and closes.
 */
class SelectOrderDialog(context: Context) : Dialog(context) {

    interface OrderSelectListener {
        fun onSelected(orderEntify: OrderEntity?, index: Int)
    }

    private val orders = ArrayList<OrderEntity>()
    private val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice)
    private val listView = ListView(context)
    private var listener: OrderSelectListener? = null

    init {
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            listener?.onSelected(orders[position], position)
            dismiss()
        }
        setContentView(listView)
    }

    fun setOnSelectListener(listener: OrderSelectListener) {
        this.listener = listener
    }

    /** The orders to pick from; the one with orderId is checked. */
    fun setOrders(list: List<OrderEntity>, orderId: String) {
        orders.clear()
        orders.addAll(list)
        adapter.clear()
        // Each row is the order time to the minute, a space, then service name, number and unit
        // run together; for example Logo, 2 and pcs end the row as "Logo2pcs".
        adapter.addAll(list.map { "${DateTimeUtils.formatDateMinute(it.orderTime)} ${it.serviceName}${it.number}${it.unit}" })
        val index = list.indexOfFirst { TextUtils.equals(it.orderId, orderId) }
        // No match gives -1, and then nothing is checked.
        if (index >= 0) listView.setItemChecked(index, true)
    }
}
