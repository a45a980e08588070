/*
 * A bottom dialog lists the orders that the presenter loads for the "bid" argument. The presenter
 * reports back through showOrderList or showErrorStatus, and the status layout switches between
 * the list and an error view with a retry. Tapping an order passes the entity to the listener set
 * through setOnItemClickListener and then closes the dialog, so the caller should set the listener
 * before showing it. The fragment's arguments must hold "bid", or the first read in initView
 * fails.
 */
package com.privetix.im.view.dialog

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager

import com.privetix.im.R
import com.privetix.im.view.adapter.binder.AdvisoryOrderBinder
import com.privetix.im.view.adapter.binder.FooterBinder
import com.privetix.im.view.contract.IAdvisoryOrderListView
import com.privetix.im.view.presenter.AdvisoryOrderListPresenter
import com.privetix.skeleton.module.order.entity.OrderEntity

import kotlinx.android.synthetic.main.im_dialog_advisory_order_list.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.jetbrains.anko.dip

class AdvisoryOrderListDialog : BaseCloudDialog(), IAdvisoryOrderListView {

    /**
     * Lazy, with two non-null assertions: a missing arguments bundle or a missing "bid" key throws
     * on first access, which happens in initView.
     */
    private val bid: String by lazy { arguments!!.getString("bid")!! }
    private val presenter by lazy { AdvisoryOrderListPresenter() }
    private val adapter by lazy { MultiTypeAdapter() }

    private var itemClickListener: ((OrderEntity) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialog)
    }

    override fun layout(): Int {
        return R.layout.im_dialog_advisory_order_list
    }

    override fun initView() {
        presenter.attach(getLifecycleListener(), this)

        iv_close.setOnClickListener {
            dismiss()
        }

        // String items render as the footer row, and showOrderList appends exactly one string, so
        // the footer always sits below the orders.
        adapter.register(String::class.java, FooterBinder())
        // With no listener set, the click only dismisses.
        adapter.register(OrderEntity::class.java, AdvisoryOrderBinder { _, item ->
            itemClickListener?.invoke(item)
            dismiss()
        })

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter

        // Initialised before the request so that a failing request has a status view to show.
        statusLayout.initViews()
        presenter.getOrderList(bid)
    }


    override fun onStart() {
        // Sizes the window before super.onStart: height is a fixed 398dp converted to pixels (1194
        // px at density 3.0), width is the full display width, and the window is anchored to the
        // bottom.
        if (dialog != null) {
            if (dialog!!.window != null) {
                val dm = DisplayMetrics()
                dialog!!.window!!.windowManager.defaultDisplay.getMetrics(dm)
                dialog!!.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                dialog!!.window?.setWindowAnimations(com.privetix.uilibrary.R.style.AnimBottom)
                dialog!!.window?.setGravity(Gravity.BOTTOM)
                dialog!!.window?.attributes?.height = activity!!.dip(398)
                dialog!!.window?.attributes?.width = dm.widthPixels
                dialog!!.setCanceledOnTouchOutside(true)
            }
        }
        super.onStart()
    }

    override fun showErrorStatus(errorCode: Int) {
        // Retry repeats the same request for the same bid.
        statusLayout.showLoadError(errorCode) {
            presenter.getOrderList(bid)
        }
    }

    override fun showOrderList(mData: MutableList<OrderEntity>) {
        statusLayout.hideStatus()
        // Builds a fresh list each time, so earlier results are replaced rather than appended; an
        // empty mData leaves only the footer.
        var items = Items()
        items.addAll(mData)
        items.add("暂无更多通话咨询订单")
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the dialog so a caller can set the listener and show it in one chained expression.
     */
    fun setOnItemClickListener(listener: (OrderEntity) -> Unit): AdvisoryOrderListDialog {
        itemClickListener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
