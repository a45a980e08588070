/*
 * Callbacks for the paged customer list; every result except pageEnd carries isMore, and a failure
 * arrives either as an error code or as a message.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.view.entity.CustomEntityParse

/**
 * A page of "my customers" (30 rows a page).
 */
interface ImCustomerView : ViewMarker {
    fun loadDataSuc(customList: List<CustomEntityParse>, isMore: Boolean)

    fun loadDataEmpty(isMore: Boolean)

    fun loadDataFail(errorCode: String, isMore: Boolean)

    fun loadDataError(msg: String, isMore: Boolean)

    fun pageEnd()
}
