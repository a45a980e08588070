/*
 * Declares the success and failure callbacks for a view that receives a loaded list.
 */
package com.privetix.union.view.iview

import com.privetix.base.view.activity.ViewMarker

interface IUnionMessageView : ViewMarker {

    fun loadDataSuc(list: List<Any>)

    fun loadDataFail()
}
