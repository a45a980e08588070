/*
 * Callbacks that the following/fans and visitor presenters use to pass results to their screens.
 * isMore is true for any page after the first, so a screen can append rows instead of replacing
 * them. An empty answer, a server code, and a request failure with its message each have their own
 * method.
 */
package com.privetix.usercenter.module.mine.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.usercenter.entity.IdolEntityParse
import com.privetix.skeleton.module.usercenter.entity.VisitorInfoEntity

/** Following / fans list. */
interface IIdolInfoView : ViewMarker {
    fun loadDataSuc(visitInfo: List<IdolEntityParse>, isMore: Boolean)
    fun loadDataEmpty(isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun loadDataError(msg: String, isMore: Boolean)
    fun pageEnd()
}

/** Visitors of my page. */
interface IVisitorDynamicView : ViewMarker {
    fun loadDataSuc(visitInfo: VisitorInfoEntity, isMore: Boolean)
    fun loadDataEmpty(isMore: Boolean)
    fun loadDataFail(errorCode: String, isMore: Boolean)
    fun loadDataError(msg: String, isMore: Boolean)
    fun pageEnd()
}
