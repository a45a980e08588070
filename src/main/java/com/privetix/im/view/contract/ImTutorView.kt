/*
 * Callbacks for the paged tutor list; every result except pageEnd carries isMore, and a failure
 * arrives either as an error code or as a message.
 */
package com.privetix.im.view.contract

import com.privetix.base.view.activity.ViewMarker
import com.privetix.im.view.entity.ImTutorEntityParse

/**
 * A page of "my tutors".
 */
interface ImTutorView : ViewMarker {
    fun loadDataSuc(list: List<ImTutorEntityParse>, isMore: Boolean)

    fun loadDataEmpty(isMore: Boolean)

    fun loadDataFail(errorCode: String, isMore: Boolean)

    fun loadDataError(msg: String, isMore: Boolean)

    fun pageEnd()
}
