/*
 * Base for the customer list pages that turns tab events into requests. The first selection loads
 * once, a reselection asks the subclass for sorted data, and the ascending flag is stored here for
 * subclasses. A selection made before the view exists is parked in pendingIndex and replayed in
 * onActivityCreated.
 */
package com.privetix.im.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.privetix.base.view.fragment.BaseFragment

/**
 * Base of the customer list pages: the first selection of a tab loads its first page, a second tap on
 * the selected tab flips the sort order.
 */
abstract class ImCustomerBaseFragment : BaseFragment() {
    private var ascending = false
    private var loaded = false
    /**
     * -1 means that no request is waiting.
     */
    private var pendingIndex = -1

    protected val mContext: Context?
        get() = context

    abstract fun requestData(index: Int)

    abstract fun requestSortData(index: Int)

    fun isAscending(): Boolean = ascending

    fun setAscending(ascending: Boolean) {
        this.ascending = ascending
    }

    fun findViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Loads page [index] once; before the view exists the request waits for onActivityCreated.
     */
    fun onTabSelected(index: Int) {
        // loaded is set even when the request is deferred, so the page never loads twice:
        // select(2) before the view exists parks 2, and a second select(2) does nothing.
        if (loaded) return
        loaded = true
        if (view != null) requestData(index) else pendingIndex = index
    }

    fun onTabReselected(index: Int) {
        // A reselection before the view exists is dropped, not deferred.
        if (view != null) requestSortData(index)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (pendingIndex >= 0) {
            val index = pendingIndex
            // Cleared before the request, so the parked index runs only once.
            pendingIndex = -1
            requestData(index)
        }
    }
}
